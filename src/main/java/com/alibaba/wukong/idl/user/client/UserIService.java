/*
 * Declares the profile RPC calls: lookups by openId or by mobile, singly or in batches, and one
 * update. All four lookups carry Ignore and updateUserProfile does not. The batch lookup by mobile
 * also takes the caller's own mobile and a Boolean useNativeMethod flag.
 */
package com.alibaba.wukong.idl.user.client;

import com.alibaba.wukong.idl.user.models.ProfileModel;
import com.selrovel.msgpack.Ignore;
import com.selrovel.rpc.proxy.ResponseCallback;
import com.selrovel.msgpack.service.RpcService;

import java.util.List;

public interface UserIService extends RpcService {

    /**
     * 查询该用户profile.
     */
    @Ignore
    void getUserProfileByOpenId(Long openId, ResponseCallback<ProfileModel> callback);

    /**
     * 查询该用户profile.
     */
    @Ignore
    void getUserProfileByMobile(String mobile, ResponseCallback<ProfileModel> callback);

    /**
     * 查询多个用户的profile.
     */
    @Ignore
    void getUserProfilesByOpenIds(List<Long> openIds, ResponseCallback<List<ProfileModel>> callback);

    /**
     * 查询多个用户的profile.
     */
    @Ignore
    void getUserProfilesByMobiles(String currentMobile, List<String> mobiles, Boolean useNativeMethod, ResponseCallback<List<ProfileModel>> callback);

    /**
     * 更新该用户的profile.
     */
    void updateUserProfile(ProfileModel param, ResponseCallback<Void> callback);
}
