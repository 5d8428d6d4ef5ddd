/*
 * Receives pushed alias records and turns each one into a partial UserImpl that carries only the
 * open id and the remark fields. The batch is then merged into the shared user cache. A trace
 * covers the whole handling, and the finally block closes it even on the early return for empty
 * input.
 */
package com.alibaba.wukong.im;

import com.alibaba.wukong.idl.user.models.AliasModel;
import com.alibaba.wukong.im.context.IMModule;
import com.alibaba.wukong.sync.SyncReceiveHandler;

import java.util.ArrayList;
import java.util.List;

public class AliasSyncHandler extends SyncReceiveHandler<AliasModel> {

    public AliasSyncHandler() {
        super(2501, AliasModel.class);
    }

    @Override
    public void onReceived(List<AliasModel> aliasModels) {
        TraceWrapper trace = null;
        try {

            trace = TraceUtils.startTrace("[PUSH] Alias rev");

            if (aliasModels == null || aliasModels.isEmpty()) {
                trace.error("[PUSH] models empty");
                return;
            }

            // Null entries are skipped, so the merged list can be shorter than the received one;
            // three models with one null give two users.
            List<User> originalAlias = new ArrayList<User>(aliasModels.size());

            for (AliasModel model : aliasModels) {
                if (model != null) {
                    UserImpl remarkUser = new UserImpl();
                    remarkUser.mOpenId = model.openId;
                    remarkUser.mAlias = model.alias;
                    remarkUser.mAliasPinyin = model.pinyin;
                    remarkUser.mRemarkSound=model.audio;
                    remarkUser.remarkExtension=model.extension;

                    originalAlias.add(remarkUser);
                }
            }

            List<User> sources = IMModule.getInstance().getUserCache().mergeUsers(originalAlias);

            trace.info("[PUSH] update size=" + sources.size() + " models size=" + aliasModels.size());

        } finally {
            TraceUtils.closeTrace(trace);
        }
    }

}
