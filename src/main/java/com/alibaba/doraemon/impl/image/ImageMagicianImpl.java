/*
 * Binds remote or local images to a View's background or an ImageView's drawable, keeping every
 * piece of per-view binding state in view tags. setImage tries the memory bitmap cache first, then
 * raw bytes held in memory and decoded on the spot, and finally starts or joins a Request; all
 * views waiting on one cache key share a list in mDownloadingPool. ImageRequestReceiver decodes
 * the response for every display mode recorded on the request and posts a DownloadResult to the
 * main-looper handler, where ImageDownloadListener fills the memory cache and binds each waiting
 * view. Activity lifecycle callbacks and a hooked list scroll listener pause, resume or cancel
 * requests grouped by activity key or list key. The pools are plain HashMaps, so entry points that
 * touch them call a main-thread check, while the fill methods require a background thread and post
 * their memory work to the main handler.
 */
package com.alibaba.doraemon.impl.image;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.DoraemonLog;
import com.alibaba.doraemon.Priority;
import com.alibaba.doraemon.cache.Cache;
import com.alibaba.doraemon.image.ImageDecoder;
import com.alibaba.doraemon.image.ImageEventListener;
import com.alibaba.doraemon.image.ImageInputStream;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.doraemon.image.ImageMemoryStatus;
import com.alibaba.doraemon.impl.request.OutInputStream;
import com.alibaba.doraemon.lifecycle.APPStateListener;
import com.alibaba.doraemon.lifecycle.ActivityLifecycleCallbacksCompat;
import com.alibaba.doraemon.lifecycle.LifecycleMonitor;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;
import com.alibaba.doraemon.request.Request;
import com.alibaba.doraemon.request.RequestInputStream;
import com.alibaba.doraemon.request.Response;
import com.alibaba.doraemon.request.ResponseReceiver;
import com.alibaba.doraemon.utils.CallbackUtils;
import com.alibaba.doraemon.utils.CommonUtils;
import com.alibaba.doraemon.utils.ScrollListenerHooker;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lombok.SneakyThrows;

/**
 * One instance holds all binding state; the constructor registers it with the lifecycle monitor
 * for both activity callbacks and app foreground/background events.
 */
@SuppressLint("NewApi")
public class ImageMagicianImpl extends ActivityLifecycleCallbacksCompat
													 implements ImageMagician, APPStateListener {

	private static final String TAG = "ImageMagicianImpl";
	
	/**
	 * View tag keys for the foreground-drawable slot: the plain key holds the bound
	 * MagicianDrawable, the REQ key the pending Request, and the CACHED key a Boolean marking that
	 * the view's own drawable was saved under TAG_DRAWABLE_PRIMITIVE.
	 */
	private static final int TAG_DRAWABLE = 427951653;
	private static final int TAG_DRAWABLE_REQ = 427951654;
	private static final int TAG_DRAWABLE_CACHED = 538183191;
	
	/**
	 * Same three roles as the drawable keys, but for the background slot, whose original is saved
	 * under TAG_BACKGROUND_PRIMITIVE.
	 */
	private static final int TAG_BACKGROUND = 428216579;
	private static final int TAG_BACKGROUND_REQ = 428216580;
	private static final int TAG_BACKGROUND_CACHED = 537920277;
	
	/**
	 * Tag keys holding the URL currently bound or loading in each slot; setImage compares against
	 * them to skip repeated binds.
	 */
	protected static final int TAG_DRAWABLE_KEY = 425070865;
	protected static final int TAG_BACKGROUND_KEY = 538052376;
	
	/**
	 * Holds the AbsListView or Context a view was first bound under; its string key names the
	 * request group used for pausing and cancelling.
	 */
	protected static final int TAG_PARENT = 425071122;
	
	/**
	 * The first two hold the display mode of each slot; TAG_DISPLAY_MODE is set on a Request, not
	 * a view, and holds the list of modes the receiver must decode.
	 */
	private static final int TAG_DISPLAY_MODE_DWB = 538247943;
	private static final int TAG_DISPLAY_MODE_BKG = 538247942;
	private static final int TAG_DISPLAY_MODE = 538182405;
	private static final int TAG_BACKGROUND_PRIMITIVE = 538247940;
	private static final int TAG_DRAWABLE_PRIMITIVE = 538247944;
	
	/**
	 * Message.what values sent from ImageRequestReceiver to ImageDownloadListener.
	 */
	protected static final int DOWNLOAD_SUCCESS = 0x1999;
	protected static final int DOWNLOAD_FAILED = 0x2010;
	
	private ImageMemoryCache mMemoryCache;
	private Handler mMainHandler;
	
	private Activity mForegroundActivity;

	private ImageCache mImageFileCache;
	private ImageRequestReceiver mResponseReceiver;
	/**
	 * Keys from listView2String of lists for which setImage skips decoding in-memory bytes on the
	 * main thread and goes straight to the request path.
	 */
	private List<String> mFastScrollListViews = new LinkedList<String>();
	
	/**
	 * Used both in setImage for in-memory bytes and in the receiver for responses; setDecoder may
	 * replace it, and a null decoder makes both paths throw.
	 */
	private ImageDecoder mAppImageDecoder = new DefaultImageDecoder();

	/**
	 * Activity key to the list-view keys hooked in that activity; used to pause, resume and cancel
	 * those lists' request groups.
	 */
	private Map<String, List<String>> mListPool = new HashMap<String, List<String>>();
	/**
	 * Activity key to views bound in that activity, filled by setParentStateListener and pruned by
	 * reportStates and onActivityDestroyed.
	 */
	private Map<String, List<View>> mViewPool = new HashMap<String, List<View>>();
	/**
	 * Cache key to the views waiting on one shared request; a request is cancelled through
	 * cancelBinded only when its list empties.
	 */
	private Map<String, List<View>> mDownloadingPool = new HashMap<String, List<View>>();
	/**
	 * URL to a request started by preDownloadImage; setImage adopts and removes it when the first
	 * view asks for the same URL.
	 */
	private Map<String, Request> mPreDownloadingRequests = new HashMap<String, Request>();
	
	
	/**
	 * Posted ten seconds after the app goes to background and removed on return, so only a stay
	 * longer than that triggers forceGC(0L).
	 */
	private Runnable mEnterBackgourndTask = new Runnable() {

		@Override
		public void run() {
			mMemoryCache.forceGC(0L);
		}
		
	};
	
	private LinkedList<ImageEventListener> mEventListeners = new LinkedList<ImageEventListener>();
	private Resources mRes;

	/**
	 * The handler is bound to the main looper with ImageDownloadListener as callback, so every
	 * download result is applied on the main thread whatever thread sent it.
	 */
	protected ImageMagicianImpl(Context context) {
		mMemoryCache = new ImageMemoryCache(context);
		mMemoryCache.setStateListener(new MemoryStateReporter());
		mMainHandler = new Handler(Looper.getMainLooper(), new ImageDownloadListener());
		mImageFileCache = new ImageCache();
		mResponseReceiver = new ImageRequestReceiver();
		mRes = context.getResources();
		
		LifecycleMonitor monitor = (LifecycleMonitor) Doraemon.getArtifact("LIFECYCLE");
		monitor.registerActivityLifecycleCallbacks(this);
		monitor.registerAppStateListener(this);
	}
	
	/**
	 * Class name followed by hashCode, e.g. "com.x.MainActivity" and 12345 give
	 * "com.x.MainActivity12345"; reportStates later keeps only the part after the last dot.
	 */
	private String activity2String(Context activity) {
		DDStringBuilder ssb = DDStringBuilderProxy.getDDStringBuilder();
		ssb.append(activity.getClass().getName());
		ssb.append(activity.hashCode());
		return ssb.toString();
	}
	
	/**
	 * Wraps drawable in a MagicianDrawable that also carries the view's current background, then
	 * recycles the previously bound drawable and drops any pending request before installing the
	 * new one and recording its URL and mode.
	 */
	private void bindBackground(Drawable drawable, View view, String url, int displayMode) {
		
		Drawable current = view.getBackground();
		// A current background that is already a MagicianDrawable is not passed on, so the new
		// wrapper never carries the one about to be recycled.
		if (current instanceof MagicianDrawable) {
			// bind error
			current = null;
		}

		if (drawable != null && drawable instanceof Animatable) {
			// 为什么要在此调用，因为动画一旦启动后无法停止，所以动画的启动越迟
			// 越好，因为可能在运行到这个位置的时候被取消掉
			((Animatable) drawable).start();
		}

		// Obtained before cancelBinded runs, so the new wrapper exists before the old bound
		// drawable is recycled.
		Drawable mg = MagicianDrawable.obtain(drawable, url, this, current, view, displayMode);
		
		// 把即将bind又被abandon的图片请求回收掉
		cancelBinded(view.getTag(TAG_BACKGROUND), view);
		// Cancelling the pending request removes this view from its waiting list; the request
		// itself is cancelled only if no other view still waits.
		cancelBinded(view.getTag(TAG_BACKGROUND_REQ), view);
		
		mg.setVisible(true, false);
		// setBackground exists from API 16; older versions use setBackgroundDrawable.
		if (Build.VERSION.SDK_INT >= 16) {
			view.setBackground(mg);
		} else {
			view.setBackgroundDrawable(mg);
		}

		view.setTag(TAG_BACKGROUND_KEY, url);
		view.setTag(TAG_BACKGROUND, mg);
		// The REQ tag is cleared so a later cancelBinded cannot touch a request this view no
		// longer waits on.
		view.setTag(TAG_BACKGROUND_REQ, null);
		view.setTag(TAG_DISPLAY_MODE_BKG, displayMode);
	}
	
	/**
	 * Same steps as bindBackground for the ImageView drawable slot; the view must be an ImageView,
	 * since it is cast without a check.
	 */
	private void bindDrawable(Drawable drawable, View view, String url, int displayMode) {
		Drawable current = ((ImageView) view).getDrawable();

		if (current instanceof MagicianDrawable) {
			// bind errors
			current = null;
		}
		

		if (drawable != null && drawable instanceof Animatable) {
			((Animatable) drawable).start();
		}
		Drawable mg = MagicianDrawable.obtain(drawable, url, this, current, view, displayMode);
		
		cancelBinded(view.getTag(TAG_DRAWABLE), view);
		cancelBinded(view.getTag(TAG_DRAWABLE_REQ), view);
		mg.setVisible(true, false);
		view.setTag(TAG_DRAWABLE_KEY, url);
		view.setTag(TAG_DRAWABLE, mg);
		view.setTag(TAG_DRAWABLE_REQ, null);
		view.setTag(TAG_DISPLAY_MODE_DWB, displayMode);
		((ImageView) view).setImageDrawable(mg);
	}
	
	/**
	 * A MagicianDrawable is recycled; a Request loses this view from its waiting list and is
	 * cancelled only when the list becomes empty, forcibly if marked huge. A request with no
	 * waiting list in the pool is left untouched.
	 */
	private void cancelBinded(Object tag, View view) {
		if (tag != null) {
			if (tag instanceof MagicianDrawable) {
				((MagicianDrawable) tag).recycle();
			} else if (tag instanceof Request) {
				List<View> dps = mDownloadingPool.get(((Request) tag).getCacheKey());
				if (dps != null) {
					dps.remove(view);
					if (dps.size() == 0) {
						mDownloadingPool.remove(((Request) tag).getCacheKey());
						Request r = ((Request) tag);
						if (r.isHugeDownload()) {
							r.cancel(true);
						} else {
							r.cancel(false);
						}
					}
				}
			}
		}
	}
	

	
	/**
	 * Identity key for a list, e.g. hashCode 98765 gives "98765"; it names the list's request
	 * group and entries of mFastScrollListViews.
	 */
	private String listView2String(AbsListView view) {
		return String.valueOf(view.hashCode());
	}
	
	/**
	 * Calls each listener once per waiting view, or once with a null view when no list is given.
	 */
	private void notifyError(int which, String error, String url, List<View> v) {
		for (ImageEventListener listener : this.mEventListeners) {
			if (listener != null) {
				if (v != null) {
					for (View view : v) {
						listener.onError(which, error, url, view);
					}
				} else {
					listener.onError(which, error, url, null);
				}
			}
		}
	}

	/**
	 * Looks up waiting views by the request's cache key; with no waiters each listener gets one
	 * call with a null view.
	 */
	private void notifyRequestProgress(Request req, int progress) {
		String url = req.getCacheKey();
		List<View> protectList = mDownloadingPool.get(url);
		for (ImageEventListener l : this.mEventListeners) {
			if (l != null) {
				if (protectList != null) {
					for (View v : protectList) {
						l.onDownloadProgressListener(v, progress, url);
					}
				} else {
					l.onDownloadProgressListener(null, progress, url);
				}
			}
		}
	}
	
	/**
	 * Reports state only to views still waiting on url; with no waiting list nothing is sent.
	 */
	private void notifyRequestState(String url, int state, int extra) {
		List<View> dpls = mDownloadingPool.get(url);
		
		if (dpls != null) {
			
			for (View v : dpls) {
				for (ImageEventListener l : mEventListeners) {
					if (l != null) {
						l.onImageProcessListener(state, v, url, extra);
					}
				}
			}
			
		}
	}
	
	/**
	 * Central binding path shared by every setImage* entry point: resolve from memory bitmap, then
	 * memory bytes, then a new or shared request, and record the outcome in the view's tags.
	 */
	private void setImage(final View view, final String url, boolean isBackground,
			final AbsListView listView, final int displayMode, final boolean hint, final boolean readCacheOnly,
			final boolean hugeDownload, Map<String, String> additional) {
		
		// remember original background or (drawable).
		// 记录背景图片以及视图自带图片
		if (view == null) {
			DoraemonLog.i(TAG, "setImageDrawable has null param: " + url);
			return;
		}
		
		// All pools and view tags are touched below, so this must run on the main thread.
		CommonUtils.throwExceptionNotMainThread();
		
		// Saves the view's own background once, on the first call; the Boolean marker tells a
		// saved null apart from never saved, so unbinding or hint can always restore it.
		if (isBackground) {
			Object tag = view.getTag(TAG_BACKGROUND_CACHED);
			if (tag == null) {
				view.setTag(TAG_BACKGROUND_CACHED, Boolean.TRUE);
				view.setTag(TAG_BACKGROUND_PRIMITIVE, view.getBackground());
			}
		} else {
			Object tag = view.getTag(TAG_DRAWABLE_CACHED);
			if (tag == null) {
				view.setTag(TAG_DRAWABLE_CACHED, Boolean.TRUE);
				view.setTag(TAG_DRAWABLE_PRIMITIVE,
						((ImageView) view).getDrawable());
			}
		}

		// A null URL unbinds the slot and restores the saved original.
		if (url == null) {
			unBindedImage(view, isBackground);
			return;
		}
		
		Object magician = null;
		Object request = null;
		String cachedUrl = null;
		int originDisplayMode = 0;

		if (isBackground) {
			magician = view.getTag(TAG_BACKGROUND);
			request = view.getTag(TAG_BACKGROUND_REQ);
			cachedUrl = (String) view.getTag(TAG_BACKGROUND_KEY);
			
			Integer originDisplayMob = (Integer) view
					.getTag(TAG_DISPLAY_MODE_BKG);
			originDisplayMode = (originDisplayMob != null ? originDisplayMob
					: 0);
		} else {
			cachedUrl = (String) view.getTag(TAG_DRAWABLE_KEY);
			magician = view.getTag(TAG_DRAWABLE);
			request = view.getTag(TAG_DRAWABLE_REQ);
			
			Integer originDisplayMob = (Integer) view.getTag(TAG_DISPLAY_MODE_DWB);
			originDisplayMode = (originDisplayMob != null ? originDisplayMob : 0);
		}
		
		// Same URL and display mode already bound or already loading: return without a new
		// request, only re-attaching the drawable if something else replaced it on the view.
		if (url.equals(cachedUrl)
				&& (displayMode == originDisplayMode)
				&& (magician instanceof MagicianDrawable || (request instanceof Request))) {
			// already bound to the same image, only re-attach if the view lost it
			if (magician instanceof MagicianDrawable) {

				if (magician != (isBackground ? view.getBackground()
						: ((ImageView) view).getDrawable())) {
					if (isBackground) {
						if (Build.VERSION.SDK_INT >= 16) {
							view.setBackground((MagicianDrawable) magician);
						} else {
							view.setBackgroundDrawable((MagicianDrawable) magician);
						}
					} else {
						((ImageView) view).setImageDrawable((MagicianDrawable) magician);
					}
					// Re-attaching restarts an animated image, since it was started only when
					// first bound.
					Drawable d = ((Drawable) magician).getCurrent();
					if (d instanceof Animatable) {
						((Animatable) d).start();
					}
				}
			}
			return;
		}
		
		// Must run before any request is created, because the request group below is taken from
		// the TAG_PARENT it sets.
		setParentStateListener(view, listView);
		
		// Memory hit: the drawable is bound at once and no request or waiting list is created.
		BitmapDrawable dwb = mMemoryCache.hireBitmap(url, displayMode);
		if (dwb != null) {
			if (isBackground) {
				bindBackground(dwb, view, url, displayMode);
			} else {
				bindDrawable(dwb, view, url, displayMode);
			}
			
			// TODO 快速返回的图片没有通知到用户层面，可以在此加入onImageProcess
		} else {
			boolean cacheGened = false;
			
			// Views inside a list marked fast-scrolling skip the synchronous byte decode and go
			// straight to the request path.
			Object pr = view.getTag(TAG_PARENT);

			boolean notInfastList = (pr instanceof AbsListView) ? !mFastScrollListViews
					.contains((listView2String((AbsListView) pr))) : true;
			// Raw bytes held in memory are decoded here on the main thread instead of being
			// requested again.
			if ((notInfastList) && mMemoryCache.hasBitmapBytes(url)) {
				
				// 此处如果缓存了字节，直接解码使用，不重新请求
				ImageMemoryCache.ImageBytes temp = mMemoryCache.getBitmapBytes(url);
				
				if (mAppImageDecoder == null) {
					throw new RuntimeException("image decoder is null");
				}
				
				if (temp != null) {
					OutInputStream input = null;
					try {
						dwb = mAppImageDecoder.decode(
								 new ImageInputStreamImpl(temp.mBytes), url,
								displayMode);
						if (dwb != null) {
							// The decoded drawable is stored and then hired back from the cache so
							// the bound drawable is the cache's own; if the cache already had this
							// bitmap or decoding returned null, cacheGened stays false and the
							// request path runs.
							if (!mMemoryCache.hasBitmap(url, displayMode)) {
								mMemoryCache.remandBitmap(url, displayMode, dwb);
								dwb = mMemoryCache.hireBitmap(url, displayMode);
								
								if (dwb != null) {
									cacheGened = true;
									if (isBackground) {
										this.bindBackground(dwb, view, url, displayMode);
									} else {
										this.bindDrawable(dwb, view, url, displayMode);
									}
									
								}
							}
						}
					} catch (OutOfMemoryError e) {
						// Waiting views, if any, are reported with error -1 before the error is
						// rethrown to the caller.
						notifyError(-1, "Decode OutOfMemoryError\t url: " + url + "\t displayMode: " + displayMode +
								"\n in Activity: " + view.getContext(), url, mDownloadingPool.get(url));
						throw e;
					} finally {
						if (input != null) {
							try {
								input.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
				}

			}
			
			// Request path: join an existing download of this URL or start one, then record it on
			// the view.
			if (!cacheGened) {
				// 如果没有缓存图片也没有缓存字节，开始请求网络
				
				List<View> protectList = mDownloadingPool.get(url);
				Request r;

				// First view for this URL: adopt a pre-download request if one exists and open a
				// new waiting list for the URL.
				if (protectList == null) {
					r = mPreDownloadingRequests.remove(url);
					protectList = new ArrayList<View>();
					mDownloadingPool.put(url, protectList);
				} else {
					// Another view already waits: take the shared request from that view's
					// background REQ tag, or from its drawable REQ tag when the background one is
					// absent or for another URL.
					View protector = protectList.get(0);
					r = (Request) protector.getTag(TAG_BACKGROUND_REQ);
					if (r == null || (!url.equals(r.getCacheKey()))) {
						r = (Request) protector.getTag(TAG_DRAWABLE_REQ);
					}
				}
				
				// A view asking twice for the same URL stays once in the list, so one cancelBinded
				// is enough to remove it.
				if (!protectList.contains(view)) {
					protectList.add(view);
				}
				
				// An existing request is reused unless it is read-cache-only while this call
				// allows the network; e.g. a local request never serves a network call, but a
				// network request serves a local one.
				if (r != null && (!r.isReadCacheOnly() || readCacheOnly)) {
					request = r;
					
					// The request joins this view's group: the activity key when the parent is a
					// Context, otherwise the list key.
					if (pr instanceof Context) {
						((Request) request).addReqest2Group(activity2String((Context) pr));
					} else {
						((Request) request).addReqest2Group(listView2String((AbsListView) pr));
					}
				} else {
					// New request: cache key and request URL are the same string, low priority,
					// this file cache as cache client, and a mode list seeded with this display
					// mode.
					request = (Request) Doraemon.getArtifact("REQUEST");
					List<Integer> modes = new ArrayList<Integer>();
					modes.add(displayMode);
					
					((Request) request).setCacheKey(url).setTag(TAG_DISPLAY_MODE, modes).setCacheClient(mImageFileCache)
							.setRequestUrl(url).setPriority(Priority.LOW).setReadCacheOnly(readCacheOnly).setResponseReceiver(mResponseReceiver);
					
					if (additional != null) {
						((Request) request).setRequestParams(additional);
					}
					
					if (hugeDownload) {
						((Request) request).markHugeDownload();
					}
					
					if (pr instanceof Context) {
						((Request) request).addReqest2Group(activity2String((Context) pr));
					} else {
						((Request) request).addReqest2Group(listView2String((AbsListView) pr));
					}
					
					((Request) request).start();
				}
				
				// 取消之前的请求
				// TODO 如果取消一个请求有可能把缓存文件删除,或者是文件不全
				// abandon previous request
				
				if (isBackground) {
					
					// With hint set, the previously bound image is recycled and the saved original
					// background is shown while the new one loads.
					if (hint) {
						cancelBinded(view.getTag(TAG_BACKGROUND), view);
						// restore the original background
						view.setTag(TAG_BACKGROUND, null);
						if (Build.VERSION.SDK_INT >= 16) {
							view.setBackground((Drawable) view.getTag(TAG_BACKGROUND_PRIMITIVE));
						} else {
							view.setBackgroundDrawable((Drawable) view.getTag(TAG_BACKGROUND_PRIMITIVE));
						}	
					}

					// The earlier background request is dropped before this view's tags point to
					// the new one.
					cancelBinded(view.getTag(TAG_BACKGROUND_REQ), view);
					
					view.setTag(TAG_BACKGROUND_KEY, url);
					view.setTag(TAG_BACKGROUND_REQ, request);
					view.setTag(TAG_DISPLAY_MODE_BKG, displayMode);
					
				} else {
					if (hint) {
						cancelBinded(view.getTag(TAG_DRAWABLE), view);
						view.setTag(TAG_DRAWABLE, null);
						if (view instanceof ImageView) {
							((ImageView) view).setImageDrawable((Drawable) view.getTag(TAG_DRAWABLE_PRIMITIVE));
						}
					}
					
					// A pending request under the same URL is left alone, so this view stays in
					// that request's waiting list.
					if (!url.equals(view.getTag(TAG_DRAWABLE_KEY))) {
						cancelBinded(view.getTag(TAG_DRAWABLE_REQ), view);
					}

					view.setTag(TAG_DRAWABLE_KEY, url);
					view.setTag(TAG_DRAWABLE_REQ, request);
					view.setTag(TAG_DISPLAY_MODE_DWB, displayMode);

				}
				
				// Appends this display mode to the request's list so the receiver decodes it too;
				// e.g. two views with modes 0 and 1 on one URL give [0, 1] and two decodes of the
				// same response.
				List<Integer> modes = (List<Integer>) ((Request) request).getTag(TAG_DISPLAY_MODE);
				if (modes == null) {
					modes = new ArrayList<Integer>();
					((Request) request).setTag(TAG_DISPLAY_MODE, modes);
				}
				
				if (!modes.contains(displayMode)) {
					modes.add(displayMode);
				}
			}

		}
	}

	
	/**
	 * On a view's first call, stores listView (or its Context when listView is null) under
	 * TAG_PARENT and files the view under its activity key; later calls keep that first parent.
	 */
	private void setParentStateListener(View view, AbsListView listView) {
		Object parent = listView;
		Context activity = view.getContext();
		Object pr = view.getTag(TAG_PARENT);
		if (pr == null) {
			if (parent == null) {
				parent = activity;
			}
			
			view.setTag(TAG_PARENT, parent);
			
			pr = parent;
			String activity_key = activity2String(activity);
			List<View> protectList = mViewPool.get(activity_key);
			if (protectList == null) {
				protectList = new ArrayList<View>();
				mViewPool.put(activity_key, protectList);
			}
			protectList.add(view);
		}
		
		// Hooks each list once, checked by listener class, so scroll throttling and list-group
		// bookkeeping are added a single time per list.
		if (pr instanceof AbsListView && !ScrollListenerHooker.examHookedbyClass((AbsListView)pr, ListStateListener.class)) {
			ScrollListenerHooker.hookScrollListener((AbsListView)pr, new ListStateListener());
			String activity_key = activity2String(activity);
			List<String> ls = mListPool.get(activity_key);
			if (ls == null) {
				ls = new ArrayList<String>();
				mListPool.put(activity_key, ls);
			}

			String list_id = listView2String((AbsListView)pr);

			// The list key is recorded once per activity so lifecycle callbacks pause, resume or
			// cancel its group exactly once.
			if (!ls.contains(list_id)) {
				ls.add(list_id);
			}
		}
	}

	/**
	 * Reads the bound drawable and pending request before clearing the slot's tags, restores the
	 * original, and only then recycles or cancels them.
	 */
	private void unBindedImage(View t, boolean isBackground) {
		Object magician = null;
		Object req = null;

		if (isBackground) {
	
			magician = t.getTag(TAG_BACKGROUND);
			req = t.getTag(TAG_BACKGROUND_REQ);
			t.setTag(TAG_BACKGROUND_KEY, null);
			t.setTag(TAG_BACKGROUND, null);
			t.setTag(TAG_BACKGROUND_REQ, null);
			t.setTag(TAG_DISPLAY_MODE_BKG, null);
			if (Build.VERSION.SDK_INT >= 16) {
				t.setBackground((Drawable) t.getTag(TAG_BACKGROUND_PRIMITIVE));
			} else {
				t.setBackgroundDrawable((Drawable) t.getTag(TAG_BACKGROUND_PRIMITIVE));
			}
		} else {
			req = t.getTag(TAG_DRAWABLE_REQ);
			magician = t.getTag(TAG_DRAWABLE);
			t.setTag(TAG_DRAWABLE, null);
			t.setTag(TAG_DRAWABLE_REQ, null);
			t.setTag(TAG_DRAWABLE_KEY, null);
			t.setTag(TAG_DISPLAY_MODE_DWB, null);
			if (t instanceof ImageView) {
				((ImageView) t).setImageDrawable((Drawable) t.getTag(TAG_DRAWABLE_PRIMITIVE));
			}
		}

		cancelBinded(magician, t);
		cancelBinded(req, t);
	}
	
	/**
	 * Cancels and forgets a request started by preDownloadImage; a key with no pre-download, or an
	 * empty key, does nothing.
	 */
	@Override
	public void cancelPreDownloadImage(String cacheKey, boolean forceClose) {
		if (!TextUtils.isEmpty(cacheKey)) {
			CommonUtils.throwExceptionNotMainThread();
			
			Request pre = mPreDownloadingRequests.get(cacheKey);
			
			if (pre != null) {
				pre.cancel(forceClose);
				mPreDownloadingRequests.remove(cacheKey);
			}
		}
	}

	@Override
	public boolean clearDiskCache() {
		// Clears the disk cache obtained from the artifact registry rather than the file cache
		// field.
		return ((Cache)Doraemon.getArtifact("IMAGECACHE")).clear();
	}

	/**
	 * Both overloads shrink the memory cache through forceGC, one with a long and one with a float
	 * limit, on the main thread.
	 */
	@Override
	public void clearMemoryCache(long limitation) {
		CommonUtils.throwExceptionNotMainThread();
		mMemoryCache.forceGC(limitation);
	}

	@Override
	public void clearMemoryCache(float mb) {
		CommonUtils.throwExceptionNotMainThread();
		mMemoryCache.forceGC(mb);
	}
	
	/**
	 * Takes the memory cache's snapshot and, for each image, attaches the views showing it and the
	 * activity keys those views belong to.
	 */
	@Override
	public ImageMemoryStatus dumpImageMemory() {
		ImageMemoryStatus ims = mMemoryCache.dumpMemoryInfo();
		
		Map<String, ImageMemoryStatus.a> sMaps = new HashMap<String, ImageMemoryStatus.a>();
		
		for (ImageMemoryStatus.a imsa : ims.mBitmapStatus) {
			// Index keyed by URL plus display mode as one string, e.g. "img" and mode 2 give
			// "img2", matching the lookups built from view tags below.
			sMaps.put(imsa.mUrl + imsa.mDisplayMode, imsa);
		}
		
		Set<Map.Entry<String, List<View>>> set = mViewPool.entrySet();
		
		for (Map.Entry<String, List<View>> entry : set) {
			List<View> views = entry.getValue();
			String activity = entry.getKey();
			
			for (View view : views) {
				String key = (String) view.getTag(TAG_BACKGROUND_KEY);
				Integer tempInt = (Integer) view.getTag(TAG_DISPLAY_MODE_BKG);
				// A missing mode tag is taken as mode 0, the same default setImage uses.
				int displayModeTemp = tempInt == null ? 0 : tempInt;
				if (key != null) {
					ImageMemoryStatus.a ia = sMaps.get(key + displayModeTemp);
					if (ia != null) {
						if (ia.a == null) {
							ia.a = new ArrayList<View>();
						}
						ia.a.add(view);
						if (ia.b == null) {
							ia.b = new ArrayList<String>();
						}
						
						if (!ia.b.contains(activity)) {
							ia.b.add(activity);
						}
					}
				}
				
				key = (String) view.getTag(TAG_DRAWABLE_KEY);
				tempInt = (Integer)view.getTag(TAG_DISPLAY_MODE_DWB);
				displayModeTemp = tempInt == null ? 0 : tempInt;
				
				if (key != null) {
					ImageMemoryStatus.a ia = sMaps.get(key + displayModeTemp);
					if (ia != null) {
						if (ia.a == null) {
							ia.a = new ArrayList<View>();
						}
						ia.a.add(view);
						if (ia.b == null) {
							ia.b = new ArrayList<String>();
						}
						
						if (!ia.b.contains(activity)) {
							ia.b.add(activity);
						}
					}
				}
			}
		}
		
		return ims;
	}

	@Override
	public void fillImage2Cache(Bitmap bitmap, byte[] bytes, String url) {
		// Display mode 0 is the default mode.
		fillImage2Cache(bitmap, bytes, url, 0);
	}
	
	/**
	 * Must run off the main thread: the file cache is written here synchronously, and the
	 * memory-cache updates are posted to the main thread.
	 */
	@Override
	public void fillImage2Cache(final Bitmap bitmap, final byte[] bytes, final String url, final int displayMode) {
		if (!TextUtils.isEmpty(url)) {
			CommonUtils.throwExceptionIfInMainThread();
			
			final byte[] cacheBytes = mImageFileCache.fillCache(null, bytes, url);
			mMainHandler.post(new Runnable() {
				
				@Override
				public void run() {
					// The bitmap is copied before caching, and only when this URL and mode are not
					// already in memory.
					if (bitmap != null && !mMemoryCache.hasBitmap(url, displayMode)) {
						Bitmap.Config config = bitmap.getConfig();
						
						// A bitmap with no config is copied as ARGB_8888 from API 21 and RGB_565
						// below.
						if (config == null) {
							if (Build.VERSION.SDK_INT >= 21) {
								config = Bitmap.Config.ARGB_8888;
							} else {
								config = Bitmap.Config.RGB_565;
							}
						}
						
						mMemoryCache.remandBitmap(url, displayMode, new BitmapDrawable(mRes, bitmap.copy(config, false)));
					}
					
					// Bytes returned by the file cache are also kept in memory only when non-empty
					// and under 102400 bytes (100 KiB).
					if (cacheBytes != null && cacheBytes.length > 0 && cacheBytes.length < 102400) {
						mMemoryCache.fillBytes2Cache(url, cacheBytes, 0L);
					}
				}
			});
		}
	}

	/**
	 * Accepts only paths starting with "file" or "/"; other paths are ignored without an error.
	 */
	@Override
	public void fillImage2Cache(final String url, final String path) {
		if (!TextUtils.isEmpty(path) && (path.startsWith("file") || path.startsWith("/"))) {
			CommonUtils.throwExceptionIfInMainThread();
			
			final byte[] cacheBytes = mImageFileCache.fillCache(path, null, url);
			mMainHandler.post(new Runnable() {
				
				@Override
				public void run() {
					// The memory-cache step runs on the main thread after the file cache was
					// filled synchronously above.
					mMemoryCache.cloneBitmap(url, path);
					
					if (cacheBytes != null && cacheBytes.length > 0 && cacheBytes.length < 102400) {
						mMemoryCache.fillBytes2Cache(url, cacheBytes, 0L);
					}
				}
			});
		}
	}

	/**
	 * Hires a drawable straight from the memory cache for URL and mode; null when absent.
	 */
	protected BitmapDrawable getDrawableInMem(String url, int displayMode) {
		BitmapDrawable dwb = mMemoryCache.hireBitmap(url, displayMode);
		
		return dwb;
	}

	/**
	 * Must run off the main thread; serves memory-held bytes first, then the file cache, and
	 * returns null when neither has the URL.
	 */
	@Override
	public ImageInputStream getImageCache(String url) {
		CommonUtils.throwExceptionIfInMainThread();
		ImageMemoryCache.ImageBytes temp = mMemoryCache.getBitmapBytes(url);

		ImageInputStreamImpl iimi = null;

		if (temp != null) {
			iimi = new ImageInputStreamImpl(temp.mBytes);
		} else {
			RequestInputStream p = mImageFileCache.getCache(url);

			if (p != null) {
				iimi = new ImageInputStreamImpl(p);
			}
		}

		return iimi;
	}

	@Override
	public long getImageMaxMemSize() {
		return mMemoryCache.getMaxMemorySize();
	}

	@Override
	public long getImageMemorySize() {
		return mMemoryCache.getMemorySize();
	}

	@Override
	public boolean hasImageCache(String url) {
		// Checks memory bytes first, then the file cache; memory bitmaps alone do not count.
		return mMemoryCache.getBitmapBytes(url) != null || mImageFileCache.hasCache(url);
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
	}

	/**
	 * Tears down every binding made under this activity: recycle or cancel both slots, blank the
	 * view, clear all tags so a later setImage starts fresh, then cancel the lists' and activity's
	 * request groups.
	 */
	@Override
	public final void onActivityDestroyed(Activity activity) {
		if (activity == mForegroundActivity) {
			mForegroundActivity = null;
		}
		
		String activity_key = activity2String(activity);
		List<View> ls1 = mViewPool.get(activity_key);
		if (ls1 != null) {
			for (View v : ls1) {
				cancelBinded(v.getTag(TAG_BACKGROUND), v);
				cancelBinded(v.getTag(TAG_BACKGROUND_REQ), v);
				if (Build.VERSION.SDK_INT >= 16) {
					// Views are set to null here, not back to their saved originals, because the
					// saved originals are cleared just below.
					v.setBackground(null);
				} else {
					v.setBackgroundDrawable(null);
				}
				
				if (v instanceof ImageView) {
					cancelBinded(v.getTag(TAG_DRAWABLE), v);
					cancelBinded(v.getTag(TAG_DRAWABLE_REQ), v);
					((ImageView) v).setImageDrawable(null);
				}
				
				v.setTag(TAG_BACKGROUND, null);
				v.setTag(TAG_BACKGROUND_REQ, null);
				v.setTag(TAG_DRAWABLE, null);
				v.setTag(TAG_DRAWABLE_REQ, null);
				v.setTag(TAG_BACKGROUND_KEY, null);
				v.setTag(TAG_DRAWABLE_KEY, null);
				v.setTag(TAG_BACKGROUND_PRIMITIVE, null);
				v.setTag(TAG_DRAWABLE_PRIMITIVE, null);
				v.setTag(TAG_DISPLAY_MODE_DWB, null);
				v.setTag(TAG_DISPLAY_MODE_BKG, null);
				v.setTag(TAG_BACKGROUND_CACHED, null);
				v.setTag(TAG_DRAWABLE_CACHED, null);
				v.setTag(TAG_PARENT, null);
			}
		}
		
		List<String> ls2 = mListPool.get(activity_key);

		if (ls2 != null) {
			for (String list_id : ls2) {
				// The list's group name is set on a request from the artifact registry before
				// cancelGroupRequest(true) is called for it.
				Request r = (Request) Doraemon.getArtifact("REQUEST");
				r.addReqest2Group(list_id);
				r.cancelGroupRequest(true);
			}
		}
		
		// 所有该页面产生的请求，一律取消
		Request r = (Request) Doraemon.getArtifact("REQUEST");
		r.addReqest2Group(activity_key);
		r.cancelGroupRequest(true);
		
		mListPool.remove(activity_key);
		mViewPool.remove(activity_key);
		// The fast-scroll set is cleared as a whole, including lists belonging to other
		// activities.
		mFastScrollListViews.clear();
	}

	@Override
	public void onActivityPaused(Activity activity) {
	}

	/**
	 * Marks the activity as foreground, redraws its hardware-accelerated bound views, and resumes
	 * its list and activity request groups paused in onActivityStopped.
	 */
	@SuppressLint("NewApi")
	@Override
	public final void onActivityResumed(Activity activity) {
		mForegroundActivity = activity;
		
		String activity_key = activity2String(activity);
		List<View> protectList = mViewPool.get(activity_key);
		
		if (protectList != null) {
			for (View view : protectList) {
				if (Build.VERSION.SDK_INT >= 11) {
					if (view.isHardwareAccelerated()) {
						view.invalidate();
					}
				}
			}
		}
				
		List<String> protectList2 = mListPool.get(activity_key);
		
		if (protectList2 != null) {
			for (String key : protectList2) {
				Request r = (Request) Doraemon.getArtifact("REQUEST");
				r.addReqest2Group(key);
				r.resumeGroupRequest();
			}
		}
		
		Request r = (Request) Doraemon.getArtifact("REQUEST");
		r.addReqest2Group(activity_key);
		r.resumeGroupRequest();
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	@Override
	public void onActivityStarted(Activity activity) {
	}

	/**
	 * Calls flushImg2Cache on every bound MagicianDrawable of this activity's views, then pauses
	 * the same request groups onActivityResumed resumes.
	 */
	@Override
	public final void onActivityStopped(Activity activity) {
		String activity_key = activity2String(activity);
		List<View> protectList = mViewPool.get(activity_key);
		if (protectList != null) {
			for (View view : protectList) {
				Drawable dwb = view.getBackground();

				if (dwb != null && dwb instanceof MagicianDrawable) {
					((MagicianDrawable) dwb).flushImg2Cache();
				}

				if (view instanceof ImageView) {
					Drawable dwb2 = ((ImageView) view).getDrawable();
					if (dwb2 != null && dwb2 instanceof MagicianDrawable) {
						((MagicianDrawable) dwb2).flushImg2Cache();
					}
				}
			}
		}
		
		List<String> protectList2 = mListPool.get(activity_key);
		
		if (protectList2 != null) {
			for (String key : protectList2) {
				Request r = (Request) Doraemon.getArtifact("REQUEST");
				r.addReqest2Group(key);
				r.pauseGroupRequset();
			}
		}

		Request r = (Request) Doraemon.getArtifact("REQUEST");
		r.addReqest2Group(activity_key);
		r.pauseGroupRequset();
	}

	@Override
	public void onEnterBackground() {
		// Delayed by 10000 ms; onEnterForeground removes the task, so a quick return never runs
		// the GC.
		mMainHandler.postDelayed(mEnterBackgourndTask, 10000);
	}

	@Override
	public void onEnterForeground() {
		mMainHandler.removeCallbacks(mEnterBackgourndTask);
	}
	
	/**
	 * Starts a background download for url unless one is already pre-downloading or views already
	 * wait on it. No mode list is set, so unless setImage adopts the request and adds modes, the
	 * receiver decodes nothing and only the bytes are cached.
	 */
	@Override
	public void preDownloadImage(String url, boolean huge, Map<String, String> additional) {
		if (TextUtils.isEmpty(url)) {
			DoraemonLog.e(TAG, "preDownloadImage: url should not be null !");
		} else {
			CommonUtils.throwExceptionNotMainThread();
			// 已经在请求中或者等待请求中则不进行新的预请求
			if (mPreDownloadingRequests.get(url) == null && mDownloadingPool.get(url) == null) {
				Request r = (Request) Doraemon.getArtifact("REQUEST");
				mPreDownloadingRequests.put(url, r);
				
				r.setCacheKey(url).setCacheClient(mImageFileCache).setRequestUrl(url).setPriority(Priority.LOW).setResponseReceiver(mResponseReceiver);
				
				if (huge) {
					r.markHugeDownload();
				}

				if (additional != null) {
					r.setRequestParams(additional);
				}
				
				r.start();
			}
		}
	}

	@Override
	public void registerEventListener(ImageEventListener listener) {
		CommonUtils.throwExceptionNotMainThread();
		this.mEventListeners.add(listener);
	}

	/**
	 * Hands a drawable back to the memory cache under its URL and display mode.
	 */
	protected void releaseDrawable(String url, int displayMode, BitmapDrawable dwb) {
		mMemoryCache.remandBitmap(url, displayMode, dwb);
	}

	@Override
	public void removeImageCache(String url) {
		if (TextUtils.isEmpty(url)) {
			DoraemonLog.e(TAG, "removeImageCache: url should not be null !");
		} else {
			// Must run off the main thread; removes the URL from the disk cache obtained from the
			// artifact registry.
			CommonUtils.throwExceptionIfInMainThread();
			((Cache)Doraemon.getArtifact("IMAGECACHE")).remove(url);
		}
	}

	/**
	 * Prunes mViewPool and logs bound images still alive; returns the short activity names, other
	 * than the foreground one, that still hold live drawables, or null when there are none.
	 */
	protected String[] reportStates() {
		Set<Map.Entry<String, List<View>>> set = mViewPool.entrySet();
		List<String> leakViews = new ArrayList<String>();
		List<String> emptyLists = new ArrayList<String>();
		List<View> removeList = new ArrayList<View>();
		
		HashSet<String> dump = new HashSet<String>();
		
		for (Map.Entry<String, List<View>> entry : set) {
			List<View> viewList = entry.getValue();
			
			for (View view : viewList) {
				boolean removed = false;
				// Views that are gone, invisible or not in the foreground activity are dropped
				// from the pool and lose their parent tag.
				if (view.getVisibility() == View.GONE || view.getVisibility() == View.INVISIBLE || view.getContext() != mForegroundActivity) {
					removed = true;
					removeList.add(view);
					view.setTag(TAG_PARENT, null);
				} 
				
				Object mdwb = view.getTag(TAG_DRAWABLE);
				String fetKey = mForegroundActivity != null ? activity2String(mForegroundActivity) : null;
				if (mdwb instanceof MagicianDrawable && !((MagicianDrawable) mdwb).isRecycled()) {
					
					if (!entry.getKey().equals(fetKey)) {
						String temp = entry.getKey();
						// Keeps the text after the last dot, e.g. "com.x.MainActivity12345" gives
						// "MainActivity12345"; the set removes repeats.
						dump.add(temp.substring(temp.lastIndexOf('.') + 1));
					}
					
					leakViews.add("leak drawable, memory size: " + ((MagicianDrawable) mdwb).getByteCount() + 
							" url: " + ((MagicianDrawable) mdwb).getBindedUrl() + " view: " 
								+ view.hashCode());
					// Only pruned views have their bound drawable flushed; visible foreground
					// views keep theirs.
					if (removed) {
						((MagicianDrawable) mdwb).flushImg2Cache();
					}
				}
				
				mdwb = view.getTag(TAG_BACKGROUND);
				
				if (mdwb instanceof MagicianDrawable && !((MagicianDrawable) mdwb).isRecycled()) {
					if (!entry.getKey().equals(fetKey)) {
						String temp = entry.getKey();
						dump.add(temp.substring(temp.lastIndexOf('.') + 1));
					}
					
					leakViews.add("leak background, memory size: " + ((MagicianDrawable) mdwb).getByteCount() + 
							" url: " + ((MagicianDrawable) mdwb).getBindedUrl() + " view: " 
								+ view.hashCode());
					if (removed) {
						((MagicianDrawable) mdwb).flushImg2Cache();
					}
				}
			}
			
			viewList.removeAll(removeList);
			
			if (viewList.size() == 0) {
				emptyLists.add(entry.getKey());
			}

			if (leakViews.size() > 0) {
				DoraemonLog.w("image_memory_state", "Activity :" + entry.getKey());
				for (String view : leakViews) {
					DoraemonLog.w("image_memory_state", view);
				}
				leakViews.clear();
			}
		}
		
		// Empty entries are removed after the loop, since removing them from mViewPool while
		// iterating its entrySet would throw ConcurrentModificationException.
		for (String el : emptyLists) {
			mViewPool.remove(el);
		}
		
		if (dump.size() > 0) {
			return dump.toArray(new String[dump.size()]);
		}
		
		return null;
	}
	
	@Override
	public void setDecoder(ImageDecoder decoder) {
		CommonUtils.throwExceptionNotMainThread();
		mAppImageDecoder = decoder;
	}

	@Override
	public void setFastScrollEnabled(AbsListView view, boolean enabled) {
		// Keys by list hashCode, the same key setImage checks through TAG_PARENT.
		String key = listView2String(view);
		
		if (enabled) {
			if (!mFastScrollListViews.contains(key)) {
				mFastScrollListViews.add(key);
			}
		} else {
			mFastScrollListViews.remove(key);
		}
	}
	
	@Override
	public void setImageBackground(View view, String url, AbsListView listView) {
		// Defaults: display mode 0, hint on, network allowed, not huge, no extra parameters.
		setImage(view, url, true, listView, 0, true, false, false, null);
	}
	
	@Override
	public void setImageBackground(View view, String url, AbsListView listView, int displayMode, boolean hint, boolean hugeDownload, Map<String,String> additional) {
		setImage(view, url, true, listView, displayMode, hint, false, hugeDownload, additional);
	}

	@Override
	public void setImageDrawable(ImageView view, String url, AbsListView listView) {
		setImage(view, url, false, listView, 0, true, false, false, null);
	}
	
	@Override
	public void setImageDrawable(ImageView view, String url, AbsListView listView, int displayMode, boolean hint, boolean hugeDownload, Map<String,String> additional) {
		setImage(view, url, false, listView, displayMode, hint, false, hugeDownload, additional);
	}
	
	@Override
	public void setLocalImageBackground(View view, String path,
			AbsListView listView, int displayMode, boolean hint) {
		// Local variants pass readCacheOnly true and use the path itself as URL and cache key.
		setImage(view, path, true, listView, displayMode, hint, true, false, null);
	}
	
	@Override
	public void setLocalImageDrawalbe(ImageView view, String path,
			AbsListView listView, int displayMode, boolean hint) {
		setImage(view, path, false, listView, displayMode, hint, true, false, null);
	}
	
	@Override
	public void tmpFillImage2Cache(final String url, final String path) {
		if (!TextUtils.isEmpty(path) && (path.startsWith("file") || path.startsWith("/"))) {
			CommonUtils.throwExceptionIfInMainThread();
			
			// Same steps as fillImage2Cache(url, path), but the memory cache gets tmpCloneBitmap
			// instead of cloneBitmap.
			final byte[] cacheBytes = mImageFileCache.fillCache(path, null, url);
			mMainHandler.post(new Runnable() {
				
				@Override
				public void run() {
					mMemoryCache.tmpCloneBitmap(url, path);
					
					if (cacheBytes != null && cacheBytes.length > 0 && cacheBytes.length < 102400) {
						mMemoryCache.fillBytes2Cache(url, cacheBytes, 0L);
					}
				}
			});
		}
	}

	@Override
	public void unregisterEventListener(ImageEventListener listener) {
		CommonUtils.throwExceptionNotMainThread();
		this.mEventListeners.remove(listener);
	}
	
	/**
	 * Response bodies shorter than this (500 KiB) are read fully into memory; longer ones are
	 * decoded from the stream and not kept as bytes.
	 */
	private static final int LEVEL2_MEMORY_IMAGE_MAX_SIZE = 500 * 1024;
	
	/**
	 * Forwards memory-cache events to the listeners with a null view; codes 4 to 7 are passed as
	 * chosen by the callbacks below.
	 */
	class MemoryStateReporter implements ImageMemoryStateListener {
		
		private void notifyBitmapEvent(int what, String url, long bytes) {
			for (ImageEventListener listener : mEventListeners) {
				if (listener != null) {
					listener.onImageProcessListener(what, null, url, bytes);
				}
			}
		}
		
		private void notifyMemoryOverflow(long using, long max, String[] error) {
			for (ImageEventListener listener : mEventListeners) {
				if (listener != null) {
					listener.onMemoryOverflow(using, max, error);
				}
			}
		}
		
		@Override
		public void onAllocateBitmap(String url, long bytes) {
			notifyBitmapEvent(4, url, bytes);
		}

		@Override
		public void onImageBytesFilled(String url, long bytes) {
			notifyBitmapEvent(6, url, bytes);
		}

		@Override
		public void onImageBytesReleased(String url, long bytes) {
			notifyBitmapEvent(7, url, bytes);
		}

		@Override
		public void onMemoryOverflow(long using, long max) {
			// reportStates also prunes the view pool; listeners hear of an overflow only when some
			// non-foreground activity still holds live drawables.
			String[] errors = reportStates();
			if (errors != null && errors.length > 0) {
				notifyMemoryOverflow(using, max, errors);
			}
		}

		@Override
		public void onReleaseBitmap(String url, long bytes) {
			notifyBitmapEvent(5, url, bytes);
		}
	}
	
	class ImageRequestReceiver implements ResponseReceiver {

		public ImageRequestReceiver() {
		}

		/**
		 * Posted to the UI thread; e.g. 30000 of 120000 bytes gives (100 * 30000) / 120000 = 25.
		 */
		@Override
		public void onProgressChange(final Request request, final long totalSize, final long downloadSize) {
			CallbackUtils.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					int progress = (int) ((float) (100 * downloadSize) / totalSize);
					notifyRequestProgress(request, progress);
				}
			});
		}

		@SneakyThrows
		@Override
		public void onRequestFinsh(Request request, Response response) {
			String requestUrl = request.getRequestUrl();
			Message msg = Message.obtain();
			boolean decodeSuccess = false;
			DownloadResult dr = new DownloadResult();
			
			if (response.isSuccess()) {
				byte[] bytes = null;
				SparseArray<BitmapDrawable> drawables = new SparseArray<BitmapDrawable>();
				if (mAppImageDecoder == null) {
					throw new RuntimeException("image decoder is null");
				}
				
				if (response.getResponseBody() != null) {
					RequestInputStream input = null;
					try {
						input = response.getResponseBody();
						// 只缓存小于500k的原始数据
						if (input.length() < LEVEL2_MEMORY_IMAGE_MAX_SIZE) {
							bytes = input.toBytes();
						}
						
						List<Integer> modes = (List<Integer>) request.getTag(TAG_DISPLAY_MODE);
						
						if (modes != null) {
							for (int mode : modes) {
								BitmapDrawable drawable = null;
								if (bytes != null && bytes.length > 0) {
									drawable = mAppImageDecoder.decode(
											 new ImageInputStreamImpl(bytes), request.getRequestUrl(), mode);
								} else {
									drawable = mAppImageDecoder.decode(
											new ImageInputStreamImpl(input), request.getRequestUrl(), mode);
								}
								
								// Drawables without a bitmap are discarded; if none has been kept
								// so far, the result carries error -3.
								if (drawable != null && drawable.getBitmap() != null) {
									drawables.put(mode, drawable);
								}
								
								if (drawables.size() == 0) {
									dr.mErrorCode = -3;
									dr.mErrorDescription = "image decode error";
									DoraemonLog.e(TAG, "ImageMagician  url " + request.getRequestUrl()
											+ " decode error !");
								}
							}
						}
					} catch (OutOfMemoryError e) {
						notifyError(-1,
								"Decode OutOfMemoryError\t url: " + requestUrl + "\t\n",
								requestUrl, mDownloadingPool.get(requestUrl));
						throw e;
					} finally {
						if (input != null) {
							try {
								input.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
				}
				
				dr.mBitmapBytes = bytes;
				dr.mBitmapDrawables = drawables;
				// Set for every successful response, even when decoding failed; the handler tells
				// those cases apart by error code -3.
				decodeSuccess = true;
			}
			
			if (decodeSuccess) {
				if (response.getResponseBody() != null) {
					msg.what = DOWNLOAD_SUCCESS;
				} else {
					// A successful response without a body is still sent as a failure.
					msg.what = DOWNLOAD_FAILED;
					dr.mBitmapDrawables = null;
					dr.mBitmapBytes = null;
					dr.mErrorDescription = "response body is null !";
				}
			} else {
				msg.what = DOWNLOAD_FAILED;
				dr.mBitmapDrawables = null;
				dr.mBitmapBytes = null;
				
				// Status 401 maps to error -4; any other failure keeps code 0, which the handler
				// reports as -2.
				if (response.getStatusCode() == 401) {
					dr.mErrorCode = -4;
				}
				
				dr.mErrorDescription = response.getErrorDescription();
			}
			
			// setImage and preDownloadImage set cache key and request URL to the same string, so
			// the handler's pool lookup by this URL finds the waiting views.
			dr.mImageUrl = request.getRequestUrl();
			msg.obj = dr;
			mMainHandler.sendMessage(msg);
		}

		@Override
		public void onRequestStarted(final Request request) {
			CallbackUtils.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					// Sends state 2 to every view waiting on the request, on the UI thread.
					notifyRequestState(request.getCacheKey(), 2, 0);
				}
			});
		}
		
	}
	
	/**
	 * Throttles scroll callbacks to at most one per 50 ms: each pauses the list's request group
	 * and moves its resume 100 ms later. E.g. events at 0, 30 and 60 ms pause at 0 and 60, and
	 * resume runs at 160 ms.
	 */
	class ListStateListener extends ScrollListenerHooker.OnScrollHookListener {
		
		private long mTimestamp = 0l;
		/**
		 * Shared with runnable so the delayed resume acts on the list that last paused.
		 */
		private String name = null;
		private Runnable runnable = new Runnable() {
			
			@Override
			public void run() {
				Request r = (Request) Doraemon.getArtifact("REQUEST");
				r.addReqest2Group(name);
				r.resumeGroupRequest();
			}
		};
		
		@Override
		public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount,
				final int totalItemCount) {

			long current = System.currentTimeMillis();
			
			if (current - mTimestamp > 50) {
				name = listView2String(view);
				Request r = (Request) Doraemon.getArtifact("REQUEST");
				r.addReqest2Group(name);
				r.pauseGroupRequset();
				mMainHandler.removeCallbacks(runnable);
				mTimestamp = current;
				mMainHandler.postDelayed(runnable, 100);
			}

			super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
		
		@Override
		public void onScrollStateChanged(final AbsListView view, int scrollState) {
			super.onScrollStateChanged(view, scrollState);
		}
	}
	
	/**
	 * Runs on the main thread: stores decoded drawables, keeps the bytes, closes the URL's waiting
	 * list, then binds or reports to each waiting view.
	 */
	class ImageDownloadListener implements Handler.Callback {

		@Override
		@SuppressLint("NewApi")
		public boolean handleMessage(Message msg) {
			DownloadResult d = (DownloadResult) msg.obj;

			if (d.mBitmapDrawables != null) {
				int size = d.mBitmapDrawables.size();
				for (int i = 0; i < size; i++) {
					BitmapDrawable dwb = d.mBitmapDrawables.valueAt(i);
					int mode = d.mBitmapDrawables.keyAt(i);
					// Modes already in memory keep the cached drawable; the new one is not stored.
					if (!mMemoryCache.hasBitmap(d.mImageUrl, mode)) {
						mMemoryCache.remandBitmap(d.mImageUrl, mode, dwb);
					}
				}
			}

			if (msg.what == DOWNLOAD_SUCCESS) {
				
				Bitmap bitmap = null;
				int bmpSize = 0;
				
				if (d.mBitmapDrawables != null && d.mBitmapDrawables.size() != 0) {
					bitmap = ((BitmapDrawable)d.mBitmapDrawables.valueAt(0)).getBitmap();
					
				}
				
				if (bitmap != null) {
					// Pixel count of the first decoded mode passed with the bytes, e.g. 200 by 100
					// gives 20000; 0 when nothing decoded.
					bmpSize = bitmap.getWidth() * bitmap.getHeight();
				}
				if (d.mBitmapBytes != null) {
					mMemoryCache.fillBytes2Cache(d.mImageUrl, d.mBitmapBytes, bmpSize);
				}
			}

			List<View> protectList = mDownloadingPool.get(d.mImageUrl);

			// Removed before binding, so the cancelBinded calls inside bindDrawable and
			// bindBackground find no waiting list and leave the finished request alone.
			mDownloadingPool.remove(d.mImageUrl);
			mPreDownloadingRequests.remove(d.mImageUrl);
			
			if (protectList != null) {
				if (msg.what == DOWNLOAD_SUCCESS) {
					// Decode error: report -3 and event 3 per view, then clear the URL, request
					// and mode tags of the slot that was loading.
					if (d.mErrorCode == -3) {
						
						notifyError(-3, d.mErrorDescription, d.mImageUrl, protectList);
						
						for (View v : protectList) {
							for (ImageEventListener l : mEventListeners) {
								if (l != null) {
									l.onImageProcessListener(
											3,
											v, d.mImageUrl, d.mBitmapBytes != null ? d.mBitmapBytes.length : 0L);
								}
							}
							
							// The slot is chosen by comparing the drawable key with the URL; any
							// other view is treated as loading a background.
							if (d.mImageUrl.equals(v
									.getTag(TAG_DRAWABLE_KEY))) {
								v.setTag(TAG_DRAWABLE_KEY, null);
								v.setTag(TAG_DRAWABLE_REQ, null);
								v.setTag(TAG_DISPLAY_MODE_DWB, null);
							} else {
								v.setTag(TAG_BACKGROUND_KEY, null);
								v.setTag(TAG_BACKGROUND_REQ, null);
								v.setTag(TAG_DISPLAY_MODE_BKG, null);
							}
						}
						
					} else {

						for (View v : protectList) {
							
							if (d.mImageUrl.equals(v
									.getTag(TAG_DRAWABLE_KEY))) {
								Integer tempInt = (Integer) v
										.getTag(TAG_DISPLAY_MODE_DWB);
								
								
								// Views in the foreground activity are bound from the memory cache
								// when their mode is present; others are bound with a null
								// drawable, which still records the URL and mode tags and wraps a
								// MagicianDrawable.
								if (v.getContext() == mForegroundActivity) {
									if (mMemoryCache.hasBitmap(d.mImageUrl,
											tempInt)) {
										BitmapDrawable dwb = mMemoryCache
												.hireBitmap(d.mImageUrl,
														tempInt != null ? tempInt
																: 0);
										bindDrawable(dwb, v, d.mImageUrl,
												tempInt != null ? tempInt : 0);
									}
								} else {
									// protected view
									bindDrawable(null, v, d.mImageUrl,
											tempInt != null ? tempInt : 0);
								}
								
								
							} else {
								Integer tempInt = (Integer) v
										.getTag(TAG_DISPLAY_MODE_BKG);
								
								if (v.getContext() == mForegroundActivity) {
									if (mMemoryCache.hasBitmap(d.mImageUrl,
											tempInt)) {
										BitmapDrawable dwb = mMemoryCache
												.hireBitmap(d.mImageUrl,
														tempInt != null ? tempInt
																: 0);
										bindBackground(dwb, v, d.mImageUrl,
												tempInt != null ? tempInt : 0);
									}
								} else {
									// protected view
									bindBackground(null, v, d.mImageUrl,
											tempInt != null ? tempInt : 0);
								}
							}

							// Every waiting view gets event 3 with the byte count, or 0 when the
							// bytes were not kept.
							for (ImageEventListener l : mEventListeners) {
								
								if (l != null) {
									l.onImageProcessListener(
											3,
											v, d.mImageUrl, d.mBitmapBytes != null ? d.mBitmapBytes.length : 0L);
								}
							}
						}
					}

				} else {
					
					// Failure: every waiting view drops the URL, request and mode tags of its
					// loading slot, then listeners get -4 for status 401 or -2 otherwise.
					for (View v : protectList) {
						if (d.mImageUrl.equals(v.getTag(TAG_DRAWABLE_KEY))) {
							
							v.setTag(TAG_DRAWABLE_KEY, null);
							v.setTag(TAG_DRAWABLE_REQ, null);
							v.setTag(TAG_DISPLAY_MODE_DWB, null);
						} else {
							
							v.setTag(TAG_BACKGROUND_KEY, null);
							v.setTag(TAG_BACKGROUND_REQ, null);
							v.setTag(TAG_DISPLAY_MODE_BKG, null);
						}
					}
					
					if (d.mErrorCode == -4) {
						notifyError(-4, d.mErrorDescription, d.mImageUrl, protectList);
					} else {
						notifyError(-2, d.mErrorDescription, d.mImageUrl, protectList);
					}
				}
			} else {
				// No waiting views, as for a pre-download: success is reported once with a null
				// view, failure through notifyError with a null list.
				if (msg.what == DOWNLOAD_SUCCESS) {
					for (ImageEventListener l : mEventListeners) {
						if (l != null) {
							l.onImageProcessListener(3, null,
									d.mImageUrl, d.mBitmapBytes != null ? d.mBitmapBytes.length : 0L);
						}
					}
				} else {
					if (d.mErrorCode == -4) {
						notifyError(-4, d.mErrorDescription, d.mImageUrl, protectList);
					} else {
						notifyError(-2, d.mErrorDescription, d.mImageUrl, protectList);
					}
				}
			}

			// Drops the drawable references held by the result; returning false reports the
			// message as not handled.
			d.mBitmapDrawables = null;
			return false;
		}

	}

	/**
	 * Carries one download outcome from the receiver to the main handler; mErrorCode stays 0
	 * unless decoding failed (-3) or the status was 401 (-4).
	 */
	class DownloadResult {

		public String mImageUrl;
		public int mErrorCode;

		public SparseArray<BitmapDrawable> mBitmapDrawables;

		public byte[] mBitmapBytes;
		public String mErrorDescription;
	}
	
}
