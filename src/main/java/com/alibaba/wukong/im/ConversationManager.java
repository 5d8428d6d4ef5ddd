/*
 * Sends conversation operations to a remote IM service and hands the replies back through
 * callbacks supplied by the caller. The class keeps no fields, so calls do not depend on one
 * another or on their order. Each method builds its own RpcRequest, often logs cb.getMid() under a
 * trace tag, and passes the request to a client obtained from RpcClientFactory. Replies are turned
 * into public types such as ConversationEntity, Member, CodeInfo and ConversationCard. Conversions
 * that depend on the viewer read the current uid from ImManager at the moment the reply is
 * converted. Member listing is the one path that goes through MemberFetcher and may write to the
 * conversation cache held by IMModule, and typing status is the one path sent through
 * TypingService with an extra request filter.
 */
package com.alibaba.wukong.im;

import android.text.TextUtils;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.idl.im.client.IDLConversationService;
import com.alibaba.wukong.idl.im.models.CodeModel;
import com.alibaba.wukong.idl.im.models.ConversationCardModel;
import com.alibaba.wukong.idl.im.models.ConversationModel;
import com.alibaba.wukong.idl.im.models.CreateConversationModel;
import com.alibaba.wukong.idl.im.models.MemberRoleModel;
import com.alibaba.wukong.idl.im.models.SendMessageModel;
import com.alibaba.wukong.idl.typing.client.TypingService;
import com.alibaba.wukong.idl.typing.models.TypingModel;
import com.alibaba.wukong.im.context.IMModule;
import com.alibaba.wukong.im.utils.Utils;
import com.selrovel.rpc.proxy.RpcClientFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Every public method checks its input first and reports bad input through the callback with code
 * "101002", without making any request. Otherwise it wraps the caller's callback in a
 * RpcRequest that maps the RPC result to the public type and sends one request through
 * RpcClientFactory.
 */
public class ConversationManager {
    /**
     * Shared by the methods that need only the conversation id check. It reports through the given
     * callback, but it cannot stop the caller's flow, so each caller still returns right after
     * calling it.
     */
    private void reportEmptyConversationId(Callback<Void> callback) {
        callback.onException("101002", "101002 conversation id is empty");
    }

    /**
     * Both the model and a non-empty openIds list are required. sendMessageModel is passed through
     * untouched and is not checked here. The server's reply is only the new conversation's id as a
     * String, and the rest of the returned ConversationEntity is rebuilt locally from the request
     * model.
     */
    public void createConversation(final CreateConversationModel model, SendMessageModel sendMessageModel, final Callback<ConversationEntity> callback) {
        if (model == null) {
            callback.onException("101002", "101002 model is null");

            return;
        }

        if (model.openIds == null || model.openIds.size() == 0) {
            callback.onException("101002", "101002 openid is empty");

            return;
        }

        // model is captured by reference in the anonymous request, so any field changed on it
        // after this call but before the reply arrives shows up in the built entity.
        RpcRequest<String, ConversationEntity> cb = new RpcRequest<String, ConversationEntity>(callback) {
            @Override
            public ConversationEntity convertDo(String result) {
                return toInfo(result);
            }

            public ConversationEntity toInfo(String cid) {
                ConversationEntity info = new ConversationEntity();
                info.conversationId = cid;
                // The count is one more than the number of ids sent: with three openIds, the
                // entity reports a memberCount of 4.
                info.memberCount = model.openIds.size() + 1;

                // The null check must come first because comparing the boxed type with 1 unboxes
                // it. A type of 1 gives convType 1, while null or any other value, for example 5,
                // gives convType 2.
                if (model.type != null && model.type == 1) {
                    info.convType = 1;
                } else {
                    info.convType = 2;
                }
                info.title = model.title;
                info.icon = model.icon;
                // Taken from the local clock when the reply is converted, not from the server, so
                // it records when the reply was handled rather than when the request was sent.
                info.createAt = System.currentTimeMillis();
                // tag goes through Utils.longValue, while title, icon and extension are copied
                // from the model as they are.
                info.mTag = Utils.longValue(model.tag);
                info.mExtension = model.extension;

                return info;
            }
        };

        TraceUtils.logTagged(cb.getMid(), "[TAG] ConvRpc create", "[Rpc] createConv");
        RpcClientFactory.getClient(IDLConversationService.class).create(model, sendMessageModel, cb);
    }

    /**
     * cursor is forwarded unchanged, including null. Only count is checked, so a count of 0 or -1
     * is rejected and a count of 1 is sent.
     */
    public void listGroupConversations(Long cursor, int count, final Callback<List<ConversationEntity>> callback) {
        if (count <= 0) {
            callback.onException("101002", "101002 count must > 0");

            return;
        }

        RpcRequest<List<ConversationModel>, List<ConversationEntity>> cb = new RpcRequest<List<ConversationModel>, List<ConversationEntity>>(callback) {
            @Override
            public List<ConversationEntity> convertDo(List<ConversationModel> result) {
                return toConversations(result);
            }

            public List<ConversationEntity> toConversations(List<ConversationModel> models) {
                List<ConversationEntity> infos = new ArrayList<ConversationEntity>();
                // A null reply becomes an empty list, so this conversion never hands null to the
                // callback.
                if (models == null) {
                    return infos;
                }

                for (ConversationModel m : models) {
                    // Each model is converted against the current uid, which is read from
                    // ImManager for every item when the reply arrives.
                    infos.add(ConversationEntity.fromConversationModel(m, ImManager.getInstance().getUid()));
                }

                return infos;
            }
        };

        TraceUtils.logTagged(cb.getMid(), "[TAG] ConvRpc listGroup", "[Rpc] listGroup");
        RpcClientFactory.getClient(IDLConversationService.class).listGroup(cursor, count, cb);
    }

    /**
     * Both the id and a positive count are required. offset is not checked and is forwarded as
     * given. offset and count are also captured for the caching rule that is applied when the
     * reply arrives.
     */
    public void listMembers(final String conversationId, final int offset, final int count, final Callback<List<Member>> callback) {
        if (TextUtils.isEmpty(conversationId)) {
            callback.onException("101002", "PARAMETER_ERR conversation id is empty");

            return;
        }

        if (count <= 0) {
            callback.onException("101002", "PARAMETER_ERR count must > 0");

            return;
        }

        RpcRequest<List<MemberRoleModel>, List<Member>> cb = new RpcRequest<List<MemberRoleModel>, List<Member>>(callback) {
            @Override
            public List<Member> convertDo(List<MemberRoleModel> result) {
                return toMembers(result);
            }

            // Overriding onSuccess without calling super replaces the base success handling. The
            // callback is therefore answered from handleMembers through MemberFetcher, and not
            // from the result of convertDo.
            @Override
            public void onSuccess(List<MemberRoleModel> result) {
                handleMembers(result);
            }

            public void handleMembers(List<MemberRoleModel> memberModels) {
                List<MemberImpl> members = new ArrayList<MemberImpl>();

                // A null or empty response still goes through MemberFetcher.getMembers, with an
                // empty list. The caller is therefore always answered and never left waiting.
                if (memberModels == null || memberModels.isEmpty()) {
                    MemberFetcher.getMembers(members, true, callback);
                } else {
                    for (MemberRoleModel memberModel : memberModels) {
                        MemberImpl member = MemberFetcher.toMemberData(memberModel);

                        // Models that MemberFetcher cannot turn into a member are dropped, so the
                        // list can be shorter than the response.
                        if (member != null) {
                            members.add(member);
                        }
                    }

                    // a large page fetched from the start is kept in the conversation cache
                    if (offset == 0 && count >= 3000) {
                        // Example: offset 0 with count 3000 or 5000 is cached, but offset 0 with
                        // count 2999, or offset 100 with count 3000, is not. The filtered list
                        // built above is what gets stored, and it is stored before MemberFetcher
                        // is asked to deliver it.
                        IMModule.getInstance().getConversationCache().putMembers(conversationId, members);
                    }

                    MemberFetcher.getMembers(members, true, callback);
                }
            }

            // members are delivered by onSuccess, so no conversion is done here
            public List<Member> toMembers(List<MemberRoleModel> models) {
                return null;
            }
        };

        TraceUtils.logTagged(cb.getMid(), "[TAG] ConvRpc listMember", "[Rpc] listMember");
        RpcClientFactory.getClient(IDLConversationService.class).listMembers(conversationId, offset, count, cb);
    }

    /**
     * Applies the same id check as the other single-id updates, but written as if/else instead of
     * an early return. notificationOff is forwarded as any int, with no range check.
     */
    public void updateNotificationOff(String conversationId, int notificationOff, final Callback<Void> callback) {
        if (TextUtils.isEmpty(conversationId)) {
            callback.onException("101002", "101002 conversation id is empty");
        } else {
            RpcRequest<Void, Void> cb = new RpcRequest<Void, Void>(callback) {
                @Override
                public Void convertDo(Void result) {
                    return toVoid(result);
                }

                // A Void reply carries nothing, so null is the only value that can be passed on.
                public Void toVoid(Void v) {
                    return null;
                }
            };

            TraceUtils.logTagged(cb.getMid(), "[TAG] ConvRpc notifyOff", "[Rpc] notifyOff");
            RpcClientFactory.getClient(IDLConversationService.class).updateNotificationOff(conversationId, notificationOff, cb);
        }
    }

    /**
     * tag is a primitive long here, so unlike the tag in createConversation it cannot be null.
     */
    public void updateTag(String conversationId, long tag, final Callback<Void> callback) {
        if (TextUtils.isEmpty(conversationId)) {
            reportEmptyConversationId(callback);

            return;
        }

        RpcRequest<Void, Void> cb = new RpcRequest<Void, Void>(callback) {
            @Override
            public Void convertDo(Void result) {
                return toVoid(result);
            }

            public Void toVoid(Void v) {
                return null;
            }
        };

        TraceUtils.logTagged(cb.getMid(), "[TAG] ConvRpc updateTag", "[Rpc] updateConvTag");
        RpcClientFactory.getClient(IDLConversationService.class).updateTag(conversationId, tag, cb);
    }

    /**
     * Sends getByIdUnlimited and converts the single ConversationModel reply for the current uid.
     * What a null reply becomes is decided by ConversationEntity.fromConversationModel.
     */
    public void getConversation(String conversationId, final Callback<ConversationEntity> callback) {
        if (TextUtils.isEmpty(conversationId)) {
            callback.onException("101002", "101002 conversation id is empty");

            return;
        }

        RpcRequest<ConversationModel, ConversationEntity> cb = new RpcRequest<ConversationModel, ConversationEntity>(callback) {
            @Override
            public ConversationEntity convertDo(ConversationModel result) {
                return toConversationInfo(result);
            }

            public ConversationEntity toConversationInfo(ConversationModel model) {
                return ConversationEntity.fromConversationModel(model, ImManager.getInstance().getUid());
            }
        };

        TraceUtils.logTagged(cb.getMid(), "[TAG] ConvRpc getConv", "[Rpc] getConv");
        RpcClientFactory.getClient(IDLConversationService.class).getByIdUnlimited(conversationId, cb);
    }

    /**
     * uid is forwarded unchanged. When a sendMessageModel is given, its conversationId is
     * overwritten with this conversation's id before the request goes out, so this call changes
     * the caller's object.
     */
    public void updateOwner(final String conversationId, SendMessageModel sendMessageModel, long uid, final Callback<Void> callback) {
        if (TextUtils.isEmpty(conversationId)) {
            reportEmptyConversationId(callback);

            return;
        }

        RpcRequest<Void, Void> cb = new RpcRequest<Void, Void>(callback) {
            @Override
            public Void convertDo(Void result) {
                return toVoid(result);
            }

            public Void toVoid(Void v) {
                return null;
            }
        };

        if (sendMessageModel != null) {
            sendMessageModel.conversationId = conversationId;
        }

        RpcClientFactory.getClient(IDLConversationService.class).updateOwner(conversationId, uid, sendMessageModel, cb);
    }

    /**
     * command and type are dereferenced without a null check. A null for either throws from
     * typeValue after the id check and before anything is sent.
     */
    public void sendTypingStatus(final String conversationId, Conversation.TypingCommand command, Conversation.TypingType type, final Callback<Void> callback) {
        if (TextUtils.isEmpty(conversationId)) {
            reportEmptyConversationId(callback);

            return;
        }

        RpcRequest<Void, Void> cb = new RpcRequest<Void, Void>(callback) {
            @Override
            public Void convertDo(Void result) {
                return toVoid(result);
            }

            public Void toVoid(Void v) {
                return null;
            }
        };

        TypingModel typingModel = new TypingModel();
        typingModel.command = command.typeValue();
        typingModel.type = type.typeValue();
        typingModel.conversationId = conversationId;
        // This is the only method that adds a filter to its request. A TimeoutRequestFilter built
        // with 2000 is attached before send is called.
        cb.addBeforeFiler(new TimeoutRequestFilter(2000L));
        // Typing status goes through TypingService, not IDLConversationService, and carries the
        // command, type and conversation id in a TypingModel.
        RpcClientFactory.getClient(TypingService.class).send(typingModel, cb);
    }

    /**
     * isKeepMember is a boxed Boolean and is forwarded unchanged, so a null reaches the service as
     * null. The sendMessageModel's conversationId is set to match before the request is built.
     */
    public void quitConversation(String conversationId, Boolean isKeepMember, SendMessageModel sendMessageModel, final Callback<Void> callback) {
        if (TextUtils.isEmpty(conversationId)) {
            callback.onException("101002", "101002 conversation id is empty");

            return;
        }

        if (sendMessageModel != null) {
            sendMessageModel.conversationId = conversationId;
        }

        RpcRequest<Void, Void> cb = new RpcRequest<Void, Void>(callback) {
            @Override
            public Void convertDo(Void result) {
                return toVoid(result);
            }

            public Void toVoid(Void v) {
                return null;
            }
        };

        TraceUtils.logTagged(cb.getMid(), "[TAG] ConvRpc quit", "[Rpc] quitConv");
        RpcClientFactory.getClient(IDLConversationService.class).quit(conversationId, isKeepMember, sendMessageModel, cb);
    }

    /**
     * sound is not checked, so null or an empty string is forwarded to the service as given.
     */
    public void updateNotificationSound(String conversationId, String sound, final Callback<Void> callback) {
        if (TextUtils.isEmpty(conversationId)) {
            reportEmptyConversationId(callback);

            return;
        }

        RpcRequest<Void, Void> cb = new RpcRequest<Void, Void>(callback) {
            @Override
            public Void convertDo(Void result) {
                return toVoid(result);
            }

            public Void toVoid(Void v) {
                return null;
            }
        };

        TraceUtils.logTagged(cb.getMid(), "[TAG] ConvRpc notifySound", "[Rpc] notifySound");
        RpcClientFactory.getClient(IDLConversationService.class).updateNotificationSound(conversationId, sound, cb);
    }

    /**
     * Unlike updateIcon, this method does not check the title, so an empty or null title is sent.
     * The caller's sendMessageModel has its conversationId overwritten first.
     */
    public void updateTitle(String conversationId, String title, SendMessageModel sendMessageModel, final Callback<Void> callback) {
        if (TextUtils.isEmpty(conversationId)) {
            reportEmptyConversationId(callback);

            return;
        }

        if (sendMessageModel != null) {
            sendMessageModel.conversationId = conversationId;
        }

        RpcRequest<Void, Void> cb = new RpcRequest<Void, Void>(callback) {
            @Override
            public Void convertDo(Void result) {
                return toVoid(result);
            }

            public Void toVoid(Void v) {
                return null;
            }
        };

        TraceUtils.logTagged(cb.getMid(), "[TAG] ConvRpc updateTitle", "[Rpc] updateTitle");
        RpcClientFactory.getClient(IDLConversationService.class).updateTitle(conversationId, title, sendMessageModel, cb);
    }

    /**
     * Both the id and a non-empty uids list are required. The reply list is handed to the callback
     * unchanged, so the caller sees whatever the service returns, including null.
     */
    public void addMembers(String conversationId, List<Long> uids, SendMessageModel sendMessageModel, final Callback<List<Long>> callback) {
        if (TextUtils.isEmpty(conversationId)) {
            callback.onException("101002", "101002 conversation id is empty");

            return;
        }

        if (uids == null || uids.size() == 0) {
            callback.onException("101002", "101002 openid is empty");

            return;
        }

        if (sendMessageModel != null) {
            sendMessageModel.conversationId = conversationId;
        }

        RpcRequest<List<Long>, List<Long>> cb = new RpcRequest<List<Long>, List<Long>>(callback) {
            @Override
            public List<Long> convertDo(List<Long> result) {
                return toIds(result);
            }

            // Identity conversion, because the reply and the callback share the type List<Long>.
            public List<Long> toIds(List<Long> uids) {
                return uids;
            }
        };

        TraceUtils.logTagged(cb.getMid(), "[TAG] ConvRpc addMember", "[Rpc] addMember");
        RpcClientFactory.getClient(IDLConversationService.class).addMembers(conversationId, uids, sendMessageModel, cb);
    }

    /**
     * Uses the same checks and reply handling as addMembers. isKeepMember is an extra boxed
     * Boolean that is passed through unchanged, including null.
     */
    public void removeMembers(String conversationId, List<Long> uids, Boolean isKeepMember, SendMessageModel sendMessageModel, final Callback<List<Long>> callback) {
        if (TextUtils.isEmpty(conversationId)) {
            callback.onException("101002", "101002 conversation id is empty");

            return;
        }

        if (uids == null || uids.size() == 0) {
            callback.onException("101002", "101002 openid is empty");

            return;
        }

        if (sendMessageModel != null) {
            sendMessageModel.conversationId = conversationId;
        }

        RpcRequest<List<Long>, List<Long>> cb = new RpcRequest<List<Long>, List<Long>>(callback) {
            @Override
            public List<Long> convertDo(List<Long> result) {
                return toIds(result);
            }

            public List<Long> toIds(List<Long> uids) {
                return uids;
            }
        };

        TraceUtils.logTagged(cb.getMid(), "[TAG] ConvRpc rmMember", "[Rpc] removeMember");
        RpcClientFactory.getClient(IDLConversationService.class).removeMembers(conversationId, uids, isKeepMember, sendMessageModel, cb);
    }

    /**
     * The extension map is forwarded without any null or emptiness check.
     */
    public void updateExtension(String conversationId, Map<String, String> extension, final Callback<Void> callback) {
        if (TextUtils.isEmpty(conversationId)) {
            reportEmptyConversationId(callback);

            return;
        }

        RpcRequest<Void, Void> cb = new RpcRequest<Void, Void>(callback) {
            @Override
            public Void convertDo(Void result) {
                return toVoid(result);
            }

            public Void toVoid(Void v) {
                return null;
            }
        };

        TraceUtils.logTagged(cb.getMid(), "[TAG] ConvRpc updateExt", "[Rpc] updateConvExt");
        RpcClientFactory.getClient(IDLConversationService.class).updateExtension(conversationId, extension, cb);
    }

    /**
     * The Long reply is passed straight through to the callback. For an empty id, this method's
     * error message carries only the code, with no description.
     */
    public void setTop(String conversationId, boolean top, final Callback<Long> callback) {
        if (TextUtils.isEmpty(conversationId)) {
            callback.onException("101002", "101002");

            return;
        }

        RpcRequest<Long, Long> cb = new RpcRequest<Long, Long>(callback) {
            @Override
            public Long convertDo(Long result) {
                return toLong(result);
            }

            public Long toLong(Long l) {
                return l;
            }
        };

        TraceUtils.logTagged(cb.getMid(), "[TAG] ConvRpc setTop", "[Rpc] setTop");
        RpcClientFactory.getClient(IDLConversationService.class).setTop(conversationId, top, cb);
    }

    /**
     * At least one id is required, but the ids themselves are not checked, so a list holding empty
     * strings or nulls is still sent. status is forwarded as any int.
     */
    public void updateStatus(List<String> conversationIds, int status, final Callback<Void> callback) {
        if (conversationIds == null || conversationIds.isEmpty()) {
            callback.onException("101002", "101002");

            return;
        }

        RpcRequest<Void, Void> cb = new RpcRequest<Void, Void>(callback) {
            @Override
            public Void convertDo(Void result) {
                return toVoid(result);
            }

            public Void toVoid(Void v) {
                return null;
            }
        };

        TraceUtils.logTagged(cb.getMid(), "[TAG] ConvRpc updateStatus", "[Rpc] updateStatus");
        RpcClientFactory.getClient(IDLConversationService.class).updateStatus(conversationIds, status, cb);
    }

    /**
     * Applies the same list check as updateStatus and sends all the ids in a single hides request.
     */
    public void hideConversations(List<String> conversationIds, final Callback<Void> callback) {
        if (conversationIds == null || conversationIds.isEmpty()) {
            callback.onException("101002", "101002");

            return;
        }

        RpcRequest<Void, Void> cb = new RpcRequest<Void, Void>(callback) {
            @Override
            public Void convertDo(Void result) {
                return toVoid(result);
            }

            public Void toVoid(Void v) {
                return null;
            }
        };

        TraceUtils.logTagged(cb.getMid(), "[TAG] ConvRpc hides", "[Rpc] hideConvs");
        RpcClientFactory.getClient(IDLConversationService.class).hides(conversationIds, cb);
    }

    /**
     * Shares its conversion with listGroupConversations: a null reply becomes an empty list, and
     * each model is converted for the current uid.
     */
    public void listNewestConversations(int count, final Callback<List<ConversationEntity>> callback) {
        if (count <= 0) {
            callback.onException("101002", "PARAMETER_ERR count must > 0");

            return;
        }

        RpcRequest<List<ConversationModel>, List<ConversationEntity>> cb = new RpcRequest<List<ConversationModel>, List<ConversationEntity>>(callback) {
            @Override
            public List<ConversationEntity> convertDo(List<ConversationModel> result) {
                return toConversations(result);
            }

            public List<ConversationEntity> toConversations(List<ConversationModel> models) {
                List<ConversationEntity> infos = new ArrayList<ConversationEntity>();
                if (models == null) {
                    return infos;
                }
                for (ConversationModel m : models) {
                    infos.add(ConversationEntity.fromConversationModel(m, ImManager.getInstance().getUid()));
                }

                return infos;
            }
        };

        TraceUtils.logTagged(cb.getMid(), "[TAG] ConvRpc listNew", "[Rpc] listNewConvs");
        RpcClientFactory.getClient(IDLConversationService.class).listNewest(count, cb);
    }

    /**
     * authority is forwarded as any int, with no range check.
     */
    public void updateAuthority(String conversationId, int authority, final Callback<Void> callback) {
        if (TextUtils.isEmpty(conversationId)) {
            reportEmptyConversationId(callback);

            return;
        }

        RpcRequest<Void, Void> cb = new RpcRequest<Void, Void>(callback) {
            @Override
            public Void convertDo(Void result) {
                return toVoid(result);
            }

            public Void toVoid(Void v) {
                return null;
            }
        };

        RpcClientFactory.getClient(IDLConversationService.class).updateAuthority(conversationId, authority, cb);
    }

    /**
     * The reply is converted into a QRCodeInfo that carries the code and its expiry, returned as
     * the CodeInfo type.
     */
    public void getInviteCode(String conversationId, final Callback<CodeInfo> callback) {
        if (TextUtils.isEmpty(conversationId)) {
            callback.onException("101002", "101002");

            return;
        }

        RpcRequest<CodeModel, CodeInfo> cb = new RpcRequest<CodeModel, CodeInfo>(callback) {
            @Override
            public CodeInfo convertDo(CodeModel result) {
                return toCodeInfo(result);
            }

            public CodeInfo toCodeInfo(CodeModel model) {
                QRCodeInfo codeInfo = null;

                // Only a non-null reply produces an object, so the callback can receive a null
                // CodeInfo.
                if (model != null) {
                    codeInfo = new QRCodeInfo();
                    codeInfo.qrCode = model.code;
                    codeInfo.expiresAt = model.expires;
                }

                return codeInfo;
            }
        };

        TraceUtils.logTagged(cb.getMid(), "[TAG] ConvRpc getCode", "[Rpc] getCode");
        RpcClientFactory.getClient(IDLConversationService.class).getCode(conversationId, cb);
    }

    /**
     * Checks only the id. isKeepMembers and sendMessageModel are passed on without checks, and
     * when a sendMessageModel is given, its conversationId is set just before quitSilent is
     * called.
     */
    public void quitSilently(String conversationId, Boolean isKeepMembers, SendMessageModel sendMessageModel, final Callback<Void> callback) {
        if (TextUtils.isEmpty(conversationId)) {
            reportEmptyConversationId(callback);

            return;
        }

        RpcRequest<Void, Void> cb = new RpcRequest<Void, Void>(callback) {
            @Override
            public Void convertDo(Void result) {
                return toVoid(result);
            }

            public Void toVoid(Void v) {
                return null;
            }
        };

        if (sendMessageModel != null) {
            sendMessageModel.conversationId = conversationId;
        }

        RpcClientFactory.getClient(IDLConversationService.class).quitSilent(conversationId, isKeepMembers, sendMessageModel, cb);
    }

    /**
     * Two checks run in order. An empty id is reported first, so with both the id and the icon
     * empty the caller gets the conversation id message. Only after that must icon be non-empty.
     */
    public void updateIcon(String conversationId, String icon, SendMessageModel sendMessageModel, final Callback<Void> callback) {
        if (TextUtils.isEmpty(conversationId)) {
            reportEmptyConversationId(callback);

            return;
        }

        if (TextUtils.isEmpty(icon)) {
            callback.onException("101002", "101002 icon is empty");

            return;
        }

        if (sendMessageModel != null) {
            sendMessageModel.conversationId = conversationId;
        }

        RpcRequest<Void, Void> cb = new RpcRequest<Void, Void>(callback) {
            @Override
            public Void convertDo(Void result) {
                return toVoid(result);
            }

            public Void toVoid(Void v) {
                return null;
            }
        };

        TraceUtils.logTagged(cb.getMid(), "[TAG] ConvRpc updateIcon", "[Rpc] updateIcon");
        RpcClientFactory.getClient(IDLConversationService.class).updateIcon(conversationId, icon, sendMessageModel, cb);
    }

    /**
     * Unlike listGroupConversations, a null reply is delivered here as null rather than as an
     * empty list. A non-null reply is converted one to one into a list sized to match it.
     */
    public void getConversations(List<String> conversationIds, final Callback<List<ConversationEntity>> callback) {
        if (conversationIds == null || conversationIds.isEmpty()) {
            callback.onException("101002", "101002");

            return;
        }

        RpcRequest<List<ConversationModel>, List<ConversationEntity>> cb = new RpcRequest<List<ConversationModel>, List<ConversationEntity>>(callback) {
            @Override
            public List<ConversationEntity> convertDo(List<ConversationModel> result) {
                return toConversations(result);
            }

            public List<ConversationEntity> toConversations(List<ConversationModel> models) {
                List<ConversationEntity> infos = null;

                if (models != null) {
                    infos = new ArrayList<ConversationEntity>(models.size());

                    for (ConversationModel model : models) {
                        infos.add(ConversationEntity.fromConversationModel(model, ImManager.getInstance().getUid()));
                    }
                }

                return infos;
            }
        };

        TraceUtils.logTagged(cb.getMid(), "[TAG] ConvRpc getConvs", "[Rpc] getConvs");
        RpcClientFactory.getClient(IDLConversationService.class).getByIds(conversationIds, cb);
    }

    /**
     * limit is forwarded as any int, with no check that it is positive.
     */
    public void updateMemberLimit(String conversationId, int limit, final Callback<Void> callback) {
        if (TextUtils.isEmpty(conversationId)) {
            reportEmptyConversationId(callback);

            return;
        }

        RpcRequest<Void, Void> cb = new RpcRequest<Void, Void>(callback) {
            @Override
            public Void convertDo(Void result) {
                return toVoid(result);
            }

            public Void toVoid(Void v) {
                return null;
            }
        };

        RpcClientFactory.getClient(IDLConversationService.class).updateMemberLimit(conversationId, limit, cb);
    }

    /**
     * Only the code string is checked, because no conversation id is involved. The card is built
     * by ConversationCardImpl.fromModel for the current uid.
     */
    public void verifyInviteCode(String code, final Callback<ConversationCard> callback) {
        if (TextUtils.isEmpty(code)) {
            callback.onException("101002", "101002");

            return;
        }

        RpcRequest<ConversationCardModel, ConversationCard> cb = new RpcRequest<ConversationCardModel, ConversationCard>(callback) {
            @Override
            public ConversationCard convertDo(ConversationCardModel result) {
                return toConversationCard(result);
            }

            public ConversationCard toConversationCard(ConversationCardModel model) {
                return ConversationCardImpl.fromModel(model, ImManager.getInstance().getUid());
            }
        };

        TraceUtils.logTagged(cb.getMid(), "[TAG] ConvRpc checkCode", "[Rpc] checkCode");
        RpcClientFactory.getClient(IDLConversationService.class).verifyCode(code, cb);
    }

    /**
     * superGroup is forwarded as any int value.
     */
    public void updateSuperGroup(String conversationId, int superGroup, final Callback<Void> callback) {
        if (TextUtils.isEmpty(conversationId)) {
            reportEmptyConversationId(callback);

            return;
        }

        RpcRequest<Void, Void> cb = new RpcRequest<Void, Void>(callback) {
            @Override
            public Void convertDo(Void result) {
                return toVoid(result);
            }

            public Void toVoid(Void v) {
                return null;
            }
        };

        RpcClientFactory.getClient(IDLConversationService.class).updateSuperGroup(conversationId, superGroup, cb);
    }

    /**
     * Sends one hideAndClear request for a single id, whereas hideConversations takes a list.
     */
    public void hideAndClear(String conversationId, final Callback<Void> callback) {
        if (TextUtils.isEmpty(conversationId)) {
            reportEmptyConversationId(callback);

            return;
        }

        RpcRequest<Void, Void> cb = new RpcRequest<Void, Void>(callback) {
            @Override
            public Void convertDo(Void result) {
                return toVoid(result);
            }

            public Void toVoid(Void v) {
                return null;
            }
        };

        TraceUtils.logTagged(cb.getMid(), "[TAG] ConvRpc hideAndClear", "[Rpc] hideAndClearConvs");
        RpcClientFactory.getClient(IDLConversationService.class).hideAndClear(conversationId, cb);
    }

    /**
     * Checks only the id and forwards it to disband. convertDo always yields null, so a successful
     * reply carries no data.
     */
    public void disband(String conversationId, final Callback<Void> callback) {
        if (TextUtils.isEmpty(conversationId)) {
            reportEmptyConversationId(callback);

            return;
        }

        RpcRequest<Void, Void> cb = new RpcRequest<Void, Void>(callback) {
            @Override
            public Void convertDo(Void result) {
                return toVoid(result);
            }

            public Void toVoid(Void v) {
                return null;
            }
        };

        RpcClientFactory.getClient(IDLConversationService.class).disband(conversationId, cb);
    }

    /**
     * Has the same shape as disband, but sends the id to clear.
     */
    public void clearConversation(String conversationId, final Callback<Void> callback) {
        if (TextUtils.isEmpty(conversationId)) {
            reportEmptyConversationId(callback);

            return;
        }

        RpcRequest<Void, Void> cb = new RpcRequest<Void, Void>(callback) {
            @Override
            public Void convertDo(Void result) {
                return toVoid(result);
            }

            public Void toVoid(Void v) {
                return null;
            }
        };

        RpcClientFactory.getClient(IDLConversationService.class).clear(conversationId, cb);
    }
}
