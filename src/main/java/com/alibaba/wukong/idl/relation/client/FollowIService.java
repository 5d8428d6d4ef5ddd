/*
 * Declares the remote calls for follow relations between two user ids. follow, unfollow and
 * getStatus answer with a FollowModel, and four paged listings answer with a FollowPageModel.
 * Every method returns void and delivers its result through the ResponseCallback passed as the
 * last argument, so callers must handle the outcome there.
 */
package com.alibaba.wukong.idl.relation.client;

import com.alibaba.wukong.idl.relation.models.FollowModel;
import com.alibaba.wukong.idl.relation.models.FollowPageModel;
import com.selrovel.rpc.proxy.ResponseCallback;
import com.selrovel.msgpack.service.RpcService;

public abstract interface FollowIService extends RpcService
{
  public abstract void follow(Long uid, Long targetUid, ResponseCallback<FollowModel> callback);

  public abstract void unfollow(Long uid, Long targetUid, ResponseCallback<FollowModel> callback);

  public abstract void getStatus(Long uid, Long targetUid, ResponseCallback<FollowModel> callback);

  /**
   * The paged variants take a cursor and a count and return a FollowPageModel, which carries both
   * a next and a previous cursor.
   */
  public abstract void listAll(Long uid, Long cursor, Integer count, ResponseCallback<FollowPageModel> callback);

  public abstract void listFollowers(Long uid, Long cursor, Integer count, ResponseCallback<FollowPageModel> callback);

  public abstract void listFollowings(Long uid, Long cursor, Integer count, ResponseCallback<FollowPageModel> callback);

  public abstract void listBilateral(Long uid, Long cursor, Integer count, ResponseCallback<FollowPageModel> callback);
}
