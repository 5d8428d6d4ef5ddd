/*
 * Loads runtime switches into AppConfig and changes them on command. The constructor queues
 * loadConfig on the executor, which reads the stored switch value and upload version through
 * DeviceInfo. handle, reached through CommandRouter, parses bodies of the form "key value",
 * applies them and stores them as strings, then replies through the listener.
 */
package com.selrovel.protocol.config;

import android.text.TextUtils;

import com.selrovel.protocol.AppConfig;
import com.selrovel.protocol.callback.Listener;
import com.selrovel.protocol.codec.DeviceInfo;
import com.selrovel.protocol.dispatch.CommandRouter;
import com.selrovel.protocol.log.Logger;
import com.selrovel.protocol.log.LoggerRegistry;
import com.selrovel.protocol.task.TaskExecutor;

import java.util.BitSet;

public class ConfigLoader implements CommandRouter.Handler2{
	private Logger logger = LoggerRegistry.getSdkLogger();
	
	public ConfigLoader(TaskExecutor taskExecutor){
		if(taskExecutor != null){
			taskExecutor.submit(new TaskExecutor.Task("load-config") {
				@Override
				public void run() {
					loadConfig();
				}
			});
		}
	}

	/**
	 * Only bit 0 is checked: 1 or 3 turn the SDK off, 2 leaves it unchanged. Nothing here sets
	 * sdkEnabled back to true. commit is true only for pushed commands, so stored values are not
	 * written back.
	 */
	private void applySwitch(long sdk,boolean commit){
		BitSet switchSdk = BitSetConverter.toBitSet(sdk);
		if (switchSdk.get(0)) {
			AppConfig.sdkEnabled = false;
		}
		if(commit){
			saveLong("lwp_switch_sdk",sdk);
		}
		logger.debug(String.format("[configuration] load lwp switch sdk %s %s", sdk,commit));
	}
	
	public void loadConfig(){
		 long sdk = DeviceInfo.getLong("lwp_switch_sdk");
		 applySwitch(sdk, false);
		 // -1 is the default when nothing is stored; only positive values override AppConfig.
		 int uploadVersion = DeviceInfo.getInt("lwp_up_ver",-1);
		 if(uploadVersion > 0){
			 AppConfig.uploadVersion = uploadVersion;
		 }
		 logger.debug("[configuration] load lwp upload version " + uploadVersion);
	}
	
	public void saveInt(String key,int value){
		DeviceInfo.putString(key, ""+value);
	}
	public void saveLong(String key,long value){
		DeviceInfo.putString(key, ""+value);
	}

	@Override
	public void handle(String body, Listener<String> listener) {
		// An empty body gets an error text, and nothing is applied.
		if(TextUtils.isEmpty(body)){
			listener.accept("required body command");
		}else{
			// Matching is by prefix, and the value is the second space-separated token, e.g.
			// "lwp_up_ver 3" gives 3. A parse failure is swallowed, yet the "execute done" reply
			// below is still sent.
			if(body.startsWith("lwp_switch_sdk")){
				String[] vars = body.split(" ");
				if(vars.length > 1){
					try {
						long sdk = Long.parseLong(vars[1]);
						applySwitch(sdk, true);
					} catch (Exception e) {
					}
				}
			}else if(body.startsWith("lwp_up_ver")){
				String[] vars = body.split(" ");
				if(vars.length > 1){
					try {
						int uploadVersion = Integer.parseInt(vars[1]);
						if(uploadVersion > 0){
							AppConfig.uploadVersion = uploadVersion;
							saveInt("lwp_up_ver",uploadVersion);
						}
					} catch (Exception e) {
					}
				}
			}
			listener.accept(body + " execute done");
		}
	}
	
}
