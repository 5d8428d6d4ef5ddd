/*
 * Converts pushed follow records into FollowEntry objects, tells follow listeners about the
 * converted batch and then bulk-merges it into the follow cache, logging both sizes to a trace
 * that the finally block closes.
 */
package com.alibaba.wukong.im;

import com.alibaba.wukong.idl.relation.models.FollowModel;
import com.alibaba.wukong.im.context.IMModule;
import com.alibaba.wukong.sync.SyncReceiveHandler;

import java.util.ArrayList;
import java.util.List;

public class FollowPushHandler extends SyncReceiveHandler<FollowModel>{

	public FollowPushHandler(){
		super(2503,FollowModel.class);
	}

	@Override
	public void onReceived(List<FollowModel> models) {
		TraceWrapper trace = null;
		try {

			trace = TraceUtils.startTrace("[PUSH] follow rev");

			if(models == null || models.size() == 0||models.isEmpty()){
				trace.error("[PUSH] models empty");
				return;
			}
			List<FollowEntry> originalFollows=new ArrayList<FollowEntry>(models.size());
			for(FollowModel model:models){
				if(model != null){
					FollowEntry entry=new FollowEntry();
					entry.mOpenId=model.openId;
					entry.mTag=model.tag;
					// The raw status is mapped through FollowStatus.fromValue, and null models are
					// dropped before either listeners or the cache see the batch.
					entry.status= Follow.FollowStatus.fromValue(model.status);

					originalFollows.add(entry);
				}

			}
			// A batch made only of null models notifies no one but still reaches the merge with an
			// empty list.
			if(originalFollows.size()>0)
			FollowNotifier.onChanged(new ArrayList<Follow>(originalFollows));

			List<FollowEntry> follows = IMModule.getInstance().getFollowCache().bulkMerge(originalFollows);
			trace.info("[PUSH] update size=" + follows.size() + " models size=" + models.size());


		}finally {
			TraceUtils.closeTrace(trace);
		}
	}

}
