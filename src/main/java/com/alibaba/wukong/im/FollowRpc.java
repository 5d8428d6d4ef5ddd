/*
 * Wraps the three remote follow calls. Each one builds an RpcRequest that adapts the caller's
 * callback and converts the wire model into FollowEntry in convertDo, then gets the FollowIService
 * client from RpcClientFactory and issues the call. Results arrive asynchronously through the
 * callback.
 */
package com.alibaba.wukong.im;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.idl.relation.client.FollowIService;
import com.alibaba.wukong.idl.relation.models.FollowModel;
import com.alibaba.wukong.idl.relation.models.FollowPageModel;
import com.selrovel.rpc.proxy.RpcClientFactory;

import java.util.ArrayList;
import java.util.List;

public class FollowRpc {

	public void listAllFollows(int count ,Callback<List<FollowEntry>> callback){

		// convertDo returns null rather than an empty list when the page or its model list is null
		// or empty, so null means no follows; otherwise every model is converted in the order the
		// server sent it.
		RpcRequest<FollowPageModel,List<FollowEntry>> rpcCallback=new RpcRequest<FollowPageModel,List<FollowEntry>>(callback){

			@Override
			public List<FollowEntry> convertDo(FollowPageModel pageModel) {
				FollowEntry model;
				if(pageModel ==null||pageModel.models==null||pageModel.models.size()==0)
					return null;
				else {
					List<FollowEntry> users = new ArrayList<FollowEntry>();
					for (FollowModel userModel : pageModel.models) {
						model=FollowEntry.fromModel(userModel);
						users.add(model);
					}
					return users;
				}
			}
		};
        FollowIService service= RpcClientFactory.getClient(FollowIService.class);
	      // Only count comes from the caller; the two leading arguments are passed as fixed zeros.
	      service.listAll(0L,0L,count,rpcCallback);
	}

	public void follow(long accountId,long openId,final Callback<FollowEntry> callback){

		 RpcRequest<FollowModel,FollowEntry> rpcCallback=new RpcRequest<FollowModel,FollowEntry>(callback){
			 @Override
			 public FollowEntry convertDo(FollowModel model) {
				 return FollowEntry.fromModel(model);
			 }
		 };

		 FollowIService service=RpcClientFactory.getClient(FollowIService.class);
		 service.follow(accountId,openId,rpcCallback);
	 }

	 public void unfollow(long accountId,long openId,final Callback<FollowEntry> callback){

		 RpcRequest<FollowModel,FollowEntry> rpcCallback=new RpcRequest<FollowModel,FollowEntry>(callback){
			 @Override
			 public FollowEntry convertDo(FollowModel model) {
				 return FollowEntry.fromModel(model);
			 }
		 };

		 FollowIService service= RpcClientFactory.getClient(FollowIService.class);
		 service.unfollow(accountId,openId,rpcCallback);
	 }

}
