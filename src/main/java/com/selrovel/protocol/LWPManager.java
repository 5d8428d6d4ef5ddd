/*
 * Process-wide singleton that starts the SDK once per process and drives its periodic work. init
 * sets up logging, resolves a ServerConfig (passed in or built from the manifest), builds
 * ServerLocator, ConnectionManager and LogManager on one shared DefaultTaskExecutor, registers the
 * command handlers, hooks connectivity changes to the connection and schedules a repeating wake-up
 * alarm. Each alarm either reaches heartbeatReceiver as a broadcast or is delivered to the given
 * service class with the tick action. heartbeat() then ticks the connection and schedules log
 * tasks. Until init runs, context, connection and heartbeat are null.
 */
package com.selrovel.protocol;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;

import com.selrovel.protocol.android.AndroidSupport;
import com.selrovel.protocol.android.LWP;
import com.selrovel.protocol.android.LWPService;
import com.selrovel.protocol.android.ServerConfig;
import com.selrovel.protocol.codec.DeviceInfo;
import com.selrovel.protocol.config.ConfigLoader;
import com.selrovel.protocol.discovery.ServerLocator;
import com.selrovel.protocol.dispatch.CommandRouter;
import com.selrovel.protocol.log.AndroidLogger;
import com.selrovel.protocol.log.LogManager;
import com.selrovel.protocol.log.LogUploader;
import com.selrovel.protocol.log.Logger;
import com.selrovel.protocol.log.LoggerRegistry;
import com.selrovel.protocol.task.DefaultTaskExecutor;

import java.lang.reflect.Constructor;
import java.util.concurrent.atomic.AtomicBoolean;

@TargetApi(Build.VERSION_CODES.FROYO)
public class LWPManager {
	/**
	 * Created lazily inside the synchronized getInstance.
	 */
	private static LWPManager instance;
	private Context context;
	private Application application;
	private Class<? extends LWPService> serviceClass;
	private ConnectionManager connection;
	private LogManager heartbeat;
	/**
	 * Used both for the alarm intent and for the receiver's filter, so any change must happen
	 * before init.
	 */
	public static String tickAction = "tick";
	/**
	 * compareAndSet lets only the first init call proceed; later calls log an error and return,
	 * ignoring their arguments.
	 */
	private volatile AtomicBoolean initialized = new AtomicBoolean(false);
	/**
	 * Reassigned in init after LoggerRegistry.setLogger, so later messages go through the newly
	 * installed logger.
	 */
	private Logger logger = LoggerRegistry.getSdkLogger();
	private AlarmManager alarmManager;
	
	/**
	 * Loads the class named by the manifest meta-data "lwp.extension" and calls its public
	 * constructor that takes a Context. Any failure, including a missing class, a missing
	 * constructor or a class that is not a ServerConfig (ClassCastException at the assignment), is
	 * logged and yields null, just like an absent key.
	 */
	private ServerConfig createExtension(Context ctx) {
        try {
            // Read config from manifest for user custom server configurations
            String strExtension = readMetaData("lwp.extension");
            if(strExtension != null) {
                @SuppressWarnings("unchecked")
                Class<ServerConfig> extension = (Class<ServerConfig>)Class.forName(strExtension);
                Constructor<ServerConfig> constructor = extension.getConstructor(Context.class);
                ServerConfig config = constructor.newInstance(ctx);
                return config;
            }
        } catch (Exception ex) {
            if(logger != null)
                logger.error("[Init] get extension error", ex);
        }

        return null;
    }
	 public static synchronized LWPManager getInstance(){
	    	if(instance == null)
	    		instance = new LWPManager();
	    	return instance;
	 }

	private LWPManager(){
		
	}

    /**
     * Relies on the context field, so it only works after init has stored it; an unknown package
     * name yields null.
     */
    private String readMetaData(String key) {
        String value = null;
        try {
            ApplicationInfo app =
                    context.getPackageManager().getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            Bundle bundle = app.metaData;

            value = bundle.getString(key);
        } catch (PackageManager.NameNotFoundException ex) {
        }

        return value;
    }

	public void init(final Application application,Context context, ServerConfig config){
		this.init(application, context, null, config);
	}
	
	public void init(final Application application,Context context,Class<? extends LWPService> LWPService){

		this.init(application, context, LWPService, null);
	}

	
	/**
	 * The first alarm fires one interval from now and then repeats, e.g. after 300000 ms and every
	 * 300000 ms after that. Request code 0 and flags 0 are used for the PendingIntent. Errors are
	 * logged and not rethrown, so init goes on without an alarm.
	 */
	private void startKeepAlive() {
		try {
			PendingIntent sender = null;
			// With no service class, the alarm sends a broadcast that heartbeatReceiver picks up;
			// otherwise the service itself receives an intent carrying the tick action.
			if (null == serviceClass) {
				Intent alarmIntent = new Intent(tickAction);
				sender = PendingIntent.getBroadcast(context, 0, alarmIntent, 0);
			} else {
				Intent alarmIntent = new Intent(context, serviceClass);
				alarmIntent.setAction(tickAction);
				sender = PendingIntent.getService(context, 0, alarmIntent, 0);
			}
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System
						.currentTimeMillis()
						+ AppConfig.keepAliveIntervalMs,
						AppConfig.keepAliveIntervalMs, sender);
			} else {
				alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, System
						.currentTimeMillis()
						+ AppConfig.keepAliveIntervalMs,
						AppConfig.keepAliveIntervalMs, sender);
			}
		} catch (final Exception e) {
			if (logger != null) {
				logger.error("[KeepAlive] start error", e);
			}
		}
	}
	
	/**
	 * The order matters: context and alarmManager are stored before createExtension (which reads
	 * manifest meta-data through context) and before startKeepAlive. A config from the manifest is
	 * used only when none was passed in, and vhost is copied only when a config exists.
	 */
	public void init(final Application application,Context context,Class<? extends LWPService> lwpService,ServerConfig config){
		if(!initialized.compareAndSet(false, true)){
			logger.error("[Init] LWP has initialized");
			return;
		}
		DeviceInfo.init(context);
		this.context = context;
		this.application = application;
		this.serviceClass = lwpService;
		alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		LoggerRegistry.setLogger(new AndroidLogger());
		try {
			// Caught as Throwable, so a failure getting external storage only loses file logging
			// and does not stop init.
			LoggerRegistry.initLoggers(context.getExternalFilesDir("logs"));
		} catch (Throwable e) {
			logger.error("[Init] lwp logs getExternalFilesDir error "  + e.getMessage());
		}
		DefaultTaskExecutor taskExecutor = new DefaultTaskExecutor();
		logger = LoggerRegistry.getSdkLogger();
        if(config == null) {
            config = createExtension(context);
        }
        if(config != null) {
            AppConfig.vhost = config.vhost();
        }
		// The locator is built first because ConnectionManager takes it; LogManager then takes the
		// connection.
		ServerLocator locator = new ServerLocator(taskExecutor,config);
		connection = new ConnectionManager(taskExecutor,config,locator);
		heartbeat = new LogManager(taskExecutor, connection);
		heartbeat.setLogger(logger);
		heartbeat.addLogger(LoggerRegistry.getFileLogger());
		LogUploader.setExecutor(taskExecutor);
		try {
			context.registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
			// Registered only in the broadcast case, matching the branch in startKeepAlive that
			// sends broadcasts.
			if(null == serviceClass)
				context.registerReceiver(heartbeatReceiver, new IntentFilter(tickAction));
		} catch (final Exception e) {
			logger.error("[init] init receiver error", e);
		}
		startKeepAlive();
		// Commands under "/push/lwp" go to a CommandRouter, which dispatches on the keys
		// registered below. ConfigLoader's constructor already queues loading of stored settings
		// on the executor.
		LWP.register("/push/lwp", new CommandRouter(taskExecutor));
		CommandRouter.register("log", heartbeat);
		CommandRouter.register("aladdin",locator);
		CommandRouter.register("conf", new ConfigLoader(taskExecutor));
		// Skipped when no Application is given or the API level is below 14.
		if(application != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
			AndroidSupport.init(application);
		}
        logger.error("[Init] LWP initialized done");
	}
	
	/**
	 * Null until init has run.
	 */
	public ConnectionManager getConnection() {
		return connection;
	}

	BroadcastReceiver connectivityReceiver = new BroadcastReceiver(){
		  @Override
		  public void onReceive(Context context, Intent intent)
		  {
				// Sends the current network type on every connectivity broadcast; connection is
				// set in init before this receiver is registered.
				connection.onNetworkChanged(DeviceInfo.getNetworkType(context));
		  }
	  };
	  
	BroadcastReceiver heartbeatReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(final Context context, final Intent intent) {
			heartbeat();
		}	
	};
	
	/**
	 * Ticks the connection first, then schedules log tasks. Any Throwable is logged, so a failed
	 * tick never propagates into the broadcast receiver.
	 */
	public void heartbeat(){
		try {
			connection.tick();
			heartbeat.scheduleTasks();
		} catch (final Throwable e) {
			logger.error("[heartbeat] LWP heartbeat ",e);
		}
	}

}
