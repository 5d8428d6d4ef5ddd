/*
 * Makes RPC calls for user profiles and aliases. Each method first checks its input and, if the
 * input is bad, reports code 101002 through callback.onException without sending anything.
 * Otherwise it wraps the callback in an RpcRequest whose convertDo turns the wire model into User
 * or UserImpl objects. It then logs a trace entry tagged with the request's mid and sends the call
 * through the service client from RpcClientFactory.
 */
package com.alibaba.wukong.im;

import com.selrovel.rpc.proxy.RpcClientFactory;
import android.text.TextUtils;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.WKManager;
import com.alibaba.wukong.idl.user.client.AliasIService;
import com.alibaba.wukong.idl.user.client.UserIService;
import com.alibaba.wukong.idl.user.models.AliasModel;
import com.alibaba.wukong.idl.user.models.ProfileModel;

import java.util.ArrayList;
import java.util.List;

public class UserApi {

    public void updateAlias(int type, final AliasModel alias, final Callback<User> callback) {
        if (alias == null) {
            callback.onException("101002", "101002 alias model is null");
            return;
        }

        // The returned alias becomes a User with only the open id and alias fields set, because
        // fromAliasModel fills nothing else.
        RpcRequest<AliasModel, User> request = new RpcRequest<AliasModel, User>(callback) {

            @Override
            public User convertDo(AliasModel aliaD) {
                return aliaD == null ? null : UserImpl.fromAliasModel(aliaD);
            }

        };

        // The trace is written before the call is sent.
        TraceUtils.logTagged(request.getMid(), "[TAG] updAlias rpc", "[Rpc] updAlias");
        RpcClientFactory.getClient(AliasIService.class).updateData(type, alias, request);
    }

    public void updateProfile(ProfileModel model, final Callback<Void> callback) {
        if (model == null) {
            callback.onException("101002", "101002 user model is null");
            return;
        }

        // The service returns no payload, so convertDo yields null as the callback's result.
        RpcRequest<Void, Void> request = new RpcRequest<Void, Void>(callback) {

            @Override
            public Void convertDo(Void profile) {
                return null;
            }

        };

        TraceUtils.logTagged(request.getMid(), "[TAG] updProfile rpc", "[Rpc] updProfile");
        RpcClientFactory.getClient(UserIService.class).updateUserProfile(model, request);
    }

    public void getProfilesByMobiles(List<String> mobiles, Boolean exactQuery,
                                     final Callback<List<UserImpl>> callback) {
        // Null and empty lists are both rejected before any request is built.
        if (mobiles == null || mobiles.size() == 0) {
            callback.onException("101002", "101002mobiles is null or empty");
            return;
        }

        RpcRequest<List<ProfileModel>, List<UserImpl>> request =
                new RpcRequest<List<ProfileModel>, List<UserImpl>>(callback) {

                    @Override
                    public List<UserImpl> convertDo(List<ProfileModel> profiles) {
                        List<UserImpl> users = new ArrayList<UserImpl>();
                        for (ProfileModel p : profiles) {
                            if (p != null) {
                                users.add(UserImpl.fromProfileModel(p));
                            }
                        }
                        return users;
                    }

                };

        TraceUtils.logTagged(request.getMid(), "[TAG] getProfile by mobiles rpc",
                "[Rpc] getProfile by mobiles rpc");

        // The app key is read from the IM manager's context at call time, and exactQuery is passed
        // through unchanged, null included.
        RpcClientFactory.getClient(UserIService.class).getUserProfilesByMobiles(
                WKManager.getAppKey(ImManager.getInstance().getContext()), mobiles,
                exactQuery, request);
    }

    public void getProfileByOpenId(Long openId, final Callback<UserImpl> callback) {
        // Zero and negative ids are rejected locally.
        if (openId <= 0) {
            callback.onException("101002", "101002openId is invalid");
            return;
        }

        RpcRequest<ProfileModel, UserImpl> request =
                new RpcRequest<ProfileModel, UserImpl>(callback) {

                    @Override
                    public UserImpl convertDo(ProfileModel profile) {
                        return profile != null ? UserImpl.fromProfileModel(profile) : null;
                    }

                };

        TraceUtils.logTagged(request.getMid(), "[TAG] getProfile by OpenId rpc",
                "[Rpc] getProfile by OpenId rpc");

        RpcClientFactory.getClient(UserIService.class).getUserProfileByOpenId(openId, request);
    }

    public void getAllAliases(final Callback<List<User>> callback) {
        RpcRequest<List<AliasModel>, List<User>> request =
                new RpcRequest<List<AliasModel>, List<User>>(callback) {

                    @Override
                    public List<User> convertDo(List<AliasModel> aliases) {
                        List<User> users = null;
                        if (aliases != null) {
                            if (!aliases.isEmpty()) {
                                users = new ArrayList<User>(aliases.size());
                                for (AliasModel alias : aliases) {
                                    if (alias != null) {
                                        users.add(UserImpl.fromAliasModel(alias));
                                    }
                                }
                            }
                        }
                        return users;
                    }

                };

        TraceUtils.logTagged(request.getMid(), "[TAG] getAlias rpc", "[Rpc] getAlias");
        // queryAll takes no argument besides the request, so there is nothing to validate here.
        RpcClientFactory.getClient(AliasIService.class).queryAll(request);
    }

    public void getProfilesByOpenIds(List<Long> openIds, final Callback<List<UserImpl>> callback) {
        if (openIds == null || openIds.size() == 0) {
            callback.onException("101002", "101002openIds is null or empty");
            return;
        }

        RpcRequest<List<ProfileModel>, List<UserImpl>> request =
                new RpcRequest<List<ProfileModel>, List<UserImpl>>(callback) {

                    @Override
                    public List<UserImpl> convertDo(List<ProfileModel> profiles) {
                        List<UserImpl> users = new ArrayList<UserImpl>();
                        for (ProfileModel p : profiles) {
                            if (p != null) {
                                users.add(UserImpl.fromProfileModel(p));
                            }
                        }
                        return users;
                    }

                };

        TraceUtils.logTagged(request.getMid(), "[TAG] getProfile by OpenIds rpc",
                "[Rpc] getProfile by OpenIds rpc");

        RpcClientFactory.getClient(UserIService.class).getUserProfilesByOpenIds(openIds, request);
    }

    public void getProfileByMobile(String mobile, final Callback<UserImpl> callback) {
        // TextUtils.isEmpty rejects both null and the empty string.
        if (TextUtils.isEmpty(mobile)) {
            callback.onException("101002", "101002mobile is invalid");
            return;
        }

        RpcRequest<ProfileModel, UserImpl> request =
                new RpcRequest<ProfileModel, UserImpl>(callback) {

                    @Override
                    public UserImpl convertDo(ProfileModel profile) {
                        // A null profile maps to a null user rather than an exception.
                        return profile != null ? UserImpl.fromProfileModel(profile) : null;
                    }

                };

        TraceUtils.logTagged(request.getMid(), "[TAG] getProfile by mobile rpc",
                "[Rpc] getProfile by mobile rpc");

        RpcClientFactory.getClient(UserIService.class).getUserProfileByMobile(mobile, request);
    }

}
