/*
 * Keeps an in-memory, access-ordered cache of up to 512 user records in front of a database store,
 * and sends every user read and write through it. Each public method takes the same write lock and
 * fills the cache from the store on first use or after clear. It then resolves the user through
 * the cache, falling back to the store and caching what it finds there. Update methods compare
 * against the cached value, write changes to the store, patch the cached object and then fire add,
 * change or alias notifications. Batch merges sort records into new and changed ones, persist them
 * in one bulk call and return the affected users.
 */
package com.alibaba.wukong.im;

import android.content.ContentValues;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.wukong.im.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Cache users to speed up the user query time by reducing the disk access
 */
public class UserCache {
    /**
     * Upper bound on cached entries, and also the number of rows requested from the store when the
     * cache is first filled.
     */
    private final int capacity = 512;
    /**
     * Stays false until the first fill from the store and becomes false again after clear;
     * ensureLoaded reads and sets it under the write lock.
     */
    private boolean cacheLoaded = false;
    /**
     * Every public method, including the read-only queries, takes the write lock, because a get on
     * the access-ordered map below reorders entries and a cache miss inserts one.
     */
    private ReadWriteLock lock = new ReentrantReadWriteLock();
    /**
     * Backing store, queried on cache misses and written on every update.
     */
    private UserDao userStore = new UserDao();

    /**
     * (key, value) --> (open_id, user)
     */
    private LinkedHashMap<Long, UserImpl> userCache = new LinkedHashMap<Long, UserImpl>(
            (int) Math.ceil((double) capacity / 0.75d) + 1, 0.75f, true) {
        // The map is built with access order, so each get or put moves an entry to the tail. Its
        // initial capacity ceil(512 / 0.75) + 1 = 684 keeps 512 entries below the 0.75 resize
        // threshold (684 * 0.75 = 513).
        @Override
        protected boolean removeEldestEntry(Map.Entry<Long, UserImpl> eldest) {
            // Runs after each put: once a put makes the size 513, the least recently accessed
            // entry is evicted, so the size never exceeds 512.
            return size() > capacity;
        }
    };

    /**
     * Linear scan that compares each cached value's mobile; a null or empty mobile returns null
     * without scanning. Returning right after the get matters: get reorders the access-ordered
     * map, and continuing the iteration afterwards would throw ConcurrentModificationException.
     * The get also marks the match as most recently used.
     */
    private UserImpl findCachedByMobile(String mobile) {
        if (!TextUtils.isEmpty(mobile)) {
            for (UserImpl user : userCache.values()) {
                if (mobile.equals(user.mobile())) {
                    return userCache.get(user.openId());
                }
            }
        }
        return null;
    }

    /**
     * Fills the cache once, replacing whatever the map holds with up to capacity rows from the
     * store. It returns true on every path, so the guarded blocks in callers always run. Callers
     * must hold the write lock.
     */
    private boolean ensureLoaded() {
        if (!cacheLoaded) {
            // Load the recently used users into the cache
            List<UserImpl> users = userStore.queryUsers(capacity);
            if (userCache != null) {
                userCache.clear();
            }
            // A null result from the store leaves the cache empty but still marks it loaded, so
            // the store is not queried in bulk again until clear.
            if (users != null) {
                for (UserImpl user : users) {
                    // Inserting in list order makes later rows the most recently used, so they
                    // survive eviction longest.
                    userCache.put(user.openId(), user);
                }
            }
            cacheLoaded = true;
        }
        return true;
    }

    /**
     * Cache-first lookup for ids above zero; ids of zero or below return null without touching the
     * store. A miss falls back to the store and caches any row found, which may evict the least
     * recently used entry. Callers hold the write lock.
     */
    private UserImpl getUserLocked(long openId) {
        UserImpl user = null;
        if (openId > 0) {
            user = userCache.get(openId);
            if (user == null) {
                // Get user from db and update cache
                Log.v("UserCache", "memory cache & db is out of sync");
                user = userStore.findUserByOpenId(openId);
                if (user != null) {
                    userCache.put(openId, user);
                }
            }
        }
        return user;
    }

    /**
     * Applies only the fields that are supplied and differ from the cached user, then writes those
     * columns in one update. A null gender, birthday or remark, and a null or empty nickname or
     * city, are ignored. An empty remark is accepted, so this method can set remark to an empty
     * string. Returns false for ids of zero or below, for unknown users, and when the store
     * reports no row updated.
     */
    public boolean updateProfile(long openId, User.Gender gender, Long birthday, String nickname,
                          String remark, String city) {
        if (openId > 0) {
            try {
                lock.writeLock().lock();

                if (ensureLoaded()) {
                    UserImpl user = getUserLocked(openId);
                    if (user == null) {
                        return false;
                    }

                    //get the new content values.
                    ContentValues values = new ContentValues();
                    // Each field is copied onto the cached object as it is collected, so these
                    // assignments happen before the database call below.
                    if (gender != null && user.mGender != gender.typeValue()) {
                        values.put("gender", gender.typeValue());
                        user.mGender = gender.typeValue();
                    }
                    if (birthday != null && user.mBirthday != birthday) {
                        values.put("birthday", birthday);
                        user.mBirthday = birthday;
                    }
                    if (!TextUtils.isEmpty(nickname) && !TextUtils.equals(user.mNickname, nickname)) {
                        values.put("nickname", nickname);
                        user.mNickname = nickname;
                    }
                    if (remark != null && !TextUtils.equals(user.mRemark, remark)) {
                        values.put("remark", remark);
                        user.mRemark = remark;
                    }
                    if (!TextUtils.isEmpty(city) && !TextUtils.equals(user.mCity, city)) {
                        values.put("city", city);
                        user.mCity = city;
                    }

                    //update the db.
                    if (0 == userStore.updateUserByOpenId(openId, values)) {
                        return false;
                    }
                    // Listeners hear of the change only after the store reports an updated row; a
                    // zero result returns false before this point.
                    UserNotifier.notifyChanged(user);

                    return true;
                }
            } finally {
                lock.writeLock().unlock();
            }
        }
        return false;
    }

    /**
     * Rejects a null or empty avatar. The store is written first, and the cached field is replaced
     * only after a nonzero result, so a failed write leaves the cache as it was.
     */
    public boolean updateAvatar(long openId, String avatar) {
        if (openId > 0 && !TextUtils.isEmpty(avatar)) {
            try {
                lock.writeLock().lock();

                if (ensureLoaded()) {
                    UserImpl user = getUserLocked(openId);
                    if (user == null) {
                        return false;
                    }

                    // Avatar is not changed
                    if (TextUtils.equals(avatar, user.mAvatar)) {
                        // An identical avatar counts as success and skips both the store write and
                        // the notification.
                        return true;
                    }

                    // New content values
                    ContentValues values = new ContentValues();
                    values.put("avatar", avatar);

                    // Update db
                    if (0 == userStore.updateUserByOpenId(openId, values)) {
                        return false;
                    }
                    user.mAvatar = avatar;
                    UserNotifier.notifyChanged(user);

                    return true;
                }
            } finally {
                lock.writeLock().unlock();
            }
        }
        return false;
    }

    /**
     * Sets one key in the user's extension map and stores the whole map, serialized as JSON, in
     * the ext column. Example: cached extensions {a=1}, key b and value 2 serialize {a=1, b=2}
     * into ext. Null or empty keys and values are rejected.
     */
    public boolean updateExtension(long openId, String key, String value) {
        if(openId <= 0 || TextUtils.isEmpty(key) || TextUtils.isEmpty(value)){
            return false;
        }
        try {
            lock.writeLock().lock();

            if(ensureLoaded()){
                UserImpl user = getUserLocked(openId);
                if(user == null){
                    return false;
                }

                //value is not changed.
                if(user.mExtension != null && TextUtils.equals(user.mExtension.get(key), value)){
                    // An unchanged value returns true without writing.
                    return true;
                }

                if(user.mExtension == null){
                    user.mExtension = new HashMap<String, String>();
                }
                // The cached map is changed before the store call, and this changed map is what
                // gets serialized.
                user.mExtension.put(key, value);

                ContentValues values = new ContentValues();
                values.put("ext", Utils.toJson(user.mExtension));
                if(0 == userStore.updateUserByOpenId(openId, values)){
                    return false;
                }
                UserNotifier.notifyChanged(user);

                return true;
            }
        } finally {
            lock.writeLock().unlock();
        }
        return false;
    }

    /**
     * Merges every given entry into the extension map with putAll, so given keys overwrite
     * existing ones and other keys are kept. There is no unchanged check, so an existing user is
     * always written.
     */
    public boolean updateExtensions(long openId, Map<String, String> extensions) {
        if(openId <= 0 || extensions == null || extensions.isEmpty()){
            return false;
        }
        try {
            lock.writeLock().lock();

            if(ensureLoaded()){
                UserImpl user = getUserLocked(openId);
                if(user == null){
                    return false;
                }

                if(user.mExtension == null){
                    user.mExtension = new HashMap<String, String>();
                }
                user.mExtension.putAll(extensions);

                ContentValues values = new ContentValues();
                values.put("ext", Utils.toJson(user.mExtension));
                if(0 == userStore.updateUserByOpenId(openId, values)){
                    return false;
                }
                UserNotifier.notifyChanged(user);

                return true;
            }
        } finally {
            lock.writeLock().unlock();
        }
        return false;
    }


    /**
     * Upserts one record using mTag as the change marker. For an unknown id, the record object
     * itself is inserted into the store and becomes the cached instance, followed by an added
     * notification. For a known id with an equal tag, the method returns true without writing.
     * Otherwise the cached object takes on the record through copyFrom and is written back with
     * insertUser. getUserLocked returns null for an mOpenId at or below zero, so such a record
     * takes the insert path.
     */
    public boolean mergeUserRecord(UserImpl record) {
        if (record != null && record.openId() != 0) {
            try {
                lock.writeLock().lock();

                if(ensureLoaded()){
                    UserImpl user = getUserLocked(record.mOpenId);
                    if (user == null) {
                        // Persist to db
                        if (0 == userStore.insertUser(record)) {
                            return false;
                        }

                        // Update cache
                        userCache.put(record.mOpenId, record);

                        // Notify user added
                        UserNotifier.notifyAdded(record);

                        return true;
                    }

                    // No changes
                    if (user.mTag == record.mTag) {
                        return true;
                    }


                    // The cached instance keeps its identity, so objects already returned by the
                    // query methods show the new values; copyFrom runs before the store write.
                    user.copyFrom(record);

                    // Persist to db
                    if (0 != userStore.insertUser(user)) {
                        UserNotifier.notifyChanged(user);
                        return true;
                    }
                }

            } finally {
                lock.writeLock().unlock();
            }
        }


        return false;
    }


    /**
     * Batch form of mergeUserRecord. Unknown ids are cached as they are and counted as added;
     * known ids with a different mTag are updated in place and counted as changed; equal tags and
     * null records are skipped. Returns only the added users on success, an empty list when
     * nothing was new or changed, and null for null or empty input or a bulk write of zero rows.
     * Example: three records (one new, one retagged, one unchanged) give two merged rows and a
     * returned list of one.
     */
    public ArrayList<User> mergeUserRecords(List<UserImpl> records) {
        if (records != null && !records.isEmpty()) {
            try {
                lock.writeLock().lock();

                if (ensureLoaded()) {
                    ArrayList<User> addedUsers = new ArrayList<>();
                    ArrayList<User> changedUsers = new ArrayList<>();
                    ArrayList<UserImpl> mergedRecords = new ArrayList<>();

                    for (UserImpl record : records) {
                        if (record != null) {
                            UserImpl user = getUserLocked(record.mOpenId);
                            if (user == null) {
                                /**
                                 * |-------New items-------|
                                 */
                                userCache.put(record.mOpenId, record);
                                // The cache is updated while records are sorted, before bulkMerge
                                // runs, so these entries stay cached even if the bulk write
                                // reports zero rows.
                                addedUsers.add(record);

                                // For db persistence
                                mergedRecords.add(record);
                            } else if (user.mTag != record.mTag) {
                                /**
                                 * |-------Changed items-------|
                                 */
                                user.copyFrom(record);
                                changedUsers.add(user);

                                // For db persistence
                                mergedRecords.add(user);
                            }
                        }
                    }

                    ArrayList<User> retUsers = new ArrayList<>();
                    if (mergedRecords.isEmpty()) {
                        return retUsers;
                    }

                    // Notifications fire only after a positive bulk result, with added and changed
                    // users sent in separate calls.
                    if (userStore.bulkMerge(mergedRecords) > 0) {
                        // Notify added users
                        if (!addedUsers.isEmpty()) {
                            UserNotifier.dispatchAdded(addedUsers);
                        }

                        // Notify changed users
                        if (!changedUsers.isEmpty()) {
                            UserNotifier.onChanged(changedUsers);
                        }
                        retUsers.addAll(addedUsers);
                        return retUsers;
                    } else {
                        return null;
                    }
                }
            } finally {
                lock.writeLock().unlock();
            }
        }
        return null;
    }

    /**
     * Same store-first order as updateAvatar: a null or empty nickname is rejected, an identical
     * one returns true without writing, and the cached field changes only after the store reports
     * an updated row.
     */
    public boolean updateNickname(long openId, String nickname) {
        if (openId > 0 && !TextUtils.isEmpty(nickname)) {
            try {
                lock.writeLock().lock();

                if (ensureLoaded()) {
                    UserImpl user = getUserLocked(openId);
                    if (user == null) {
                        return false;
                    }

                    // Nickname is not changed
                    if (TextUtils.equals(nickname, user.mNickname)) {
                        return true;
                    }

                    // New content values
                    ContentValues values = new ContentValues();
                    values.put("nickname", nickname);

                    // Update db
                    if (0 == userStore.updateUserByOpenId(openId, values)) {
                        return false;
                    }
                    user.mNickname = nickname;
                    UserNotifier.notifyChanged(user);

                    return true;
                }
            } finally {
                lock.writeLock().unlock();
            }
        }
        return false;
    }

    /**
     * Sets the alias and its pinyin, and creates a user if none is cached or stored. Unlike
     * updateNickname, an unchanged alias returns false; only alias is compared, so a new pinyin
     * with the same alias is not written. A null alias is accepted. Added and changed
     * notifications depend on IMConstants.USER_AVAILABLE, while notifyAliasChanged fires on every
     * successful path.
     */
    public boolean updateAlias(long openId, String alias, String aliasPinyin) {
        if (openId > 0) {
            try {
                lock.writeLock().lock();

                if (ensureLoaded()) {
                    UserImpl user = getUserLocked(openId);
                    if (user == null) {
                        // 构造数据
                        user = new UserImpl();
                        // The new record carries only the id, alias and pinyin; it reaches the
                        // cache only after a nonzero insert, so a failed insert leaves nothing
                        // cached.
                        user.mOpenId = openId;
                        user.mAlias = alias;
                        user.mAliasPinyin = aliasPinyin;

                        // 持久化
                        if (0 == userStore.insertUser(user)) {
                            Log.e("IM_DEBUG", "Cache:db merge失败");
                            return false;
                        }
                        // 更新缓存
                        userCache.put(user.mOpenId, user);

                        // 通知通讯录变更
                        if (IMConstants.USER_AVAILABLE) {
                            UserNotifier.notifyAdded(user);
                        }
                    } else {
                        // 值一样，无需再设置db
                        if (TextUtils.equals(alias, user.alias())) {
                            Log.e("IM_DEBUG", "Cache:新旧值一样无需更新");
                            return false;
                        }
                        // 新值
                        ContentValues values = new ContentValues();
                        values.put("alias", alias);
                        values.put("aliasPinyin", aliasPinyin);

                        // 更新DB
                        if (0 == userStore.updateUserByOpenId(openId, values)) {
                            Log.e("IM_DEBUG", "Cache:持久化到DB失败");
                            return false;
                        }
                        // 更新缓存
                        user.mAlias = alias;
                        user.mAliasPinyin = aliasPinyin;

                        // 通知通讯录变更
                        if (IMConstants.USER_AVAILABLE) {
                            UserNotifier.notifyChanged(user);
                        }
                    }
                    Log.d("IM_DEBUG", "Cache:通知APP备注名更新成功");
                    UserNotifier.notifyAliasChanged(user);
                    return true;
                }
            } finally {
                lock.writeLock().unlock();
            }
        }
        return false;
    }

    /**
     * Replaces the whole remark extension map with the caller's map reference, with no unchanged
     * check, so an existing user always gets a remarkExt write. An unknown id gets a new user
     * holding only the id and this map. Notifications are gated the same way as in updateAlias.
     */
    public boolean updateRemarkExtensions(long openId, Map<String, String> remarkExtension) {
        if (openId > 0) {
            try {
                lock.writeLock().lock();

                if (ensureLoaded()) {
                    UserImpl user = getUserLocked(openId);
                    if (user == null) {
                        // 构造数据
                        user = new UserImpl();
                        user.mOpenId = openId;
                        // The map is assigned by reference, so the caller's later changes to it
                        // show up in the cached user.
                        user.remarkExtension = remarkExtension;

                        // 持久化
                        if (0 == userStore.insertUser(user)) {
                            Log.e("IM_DEBUG", "Cache:db merge失败");
                            return false;
                        }
                        // 更新缓存
                        userCache.put(user.mOpenId, user);

                        // 通知通讯录变更
                        if (IMConstants.USER_AVAILABLE) {
                            UserNotifier.notifyAdded(user);
                        }
                    } else {

                        // 新值
                        ContentValues values = new ContentValues();
                        values.put("remarkExt", Utils.toJson(remarkExtension));


                        // 更新DB
                        if (0 == userStore.updateUserByOpenId(openId, values)) {
                            Log.e("IM_DEBUG", "Cache:持久化到DB失败");
                            return false;
                        }
                        // 更新缓存
                        user.remarkExtension = remarkExtension;

                        // 通知通讯录变更
                        if (IMConstants.USER_AVAILABLE) {
                            UserNotifier.notifyChanged(user);
                        }
                    }

                    UserNotifier.notifyAliasChanged(user);
                    return true;
                }
            } finally {
                lock.writeLock().unlock();
            }
        }
        return false;
    }

    /**
     * Like updateNickname, but for the remark field; here an empty remark is rejected, whereas
     * updateProfile accepts one.
     */
    public boolean updateRemark(long openId, String remark) {
        if (openId > 0 && !TextUtils.isEmpty(remark)) {
            try {
                lock.writeLock().lock();

                if (ensureLoaded()) {
                    UserImpl user = getUserLocked(openId);
                    if (user == null) {
                        return false;
                    }

                    // Remark is not changed
                    if (TextUtils.equals(remark, user.mRemark)) {
                        return true;
                    }

                    // New content values
                    ContentValues values = new ContentValues();
                    values.put("remark", remark);

                    // Update db
                    if (0 == userStore.updateUserByOpenId(openId, values)) {
                        return false;
                    }
                    user.mRemark = remark;
                    UserNotifier.notifyChanged(user);

                    return true;
                }
            } finally {
                lock.writeLock().unlock();
            }
        }
        return false;
    }

    /**
     * Sets one key in the remark extension map; only the key is validated, so value may be null.
     * An unknown id gets a new user holding just this one entry. For a known user, an equal
     * non-null value returns false; otherwise the key is put into the cached map, and then the
     * full map is serialized into remarkExt. Example: cached {k=a} with value b writes {k=b},
     * while value a returns false.
     */
    public boolean updateRemarkExtension(long openId, String key, String value) {
        if (openId <= 0 || TextUtils.isEmpty(key)) {
            return false;
        }
        try {
            lock.writeLock().lock();

            if (ensureLoaded()) {
                UserImpl user = getUserLocked(openId);
                if (user == null) {
                    // 构造数据
                    user = new UserImpl();
                    user.mOpenId = openId;
                    if (user.remarkExtension == null) {
                        user.remarkExtension = new HashMap<String, String>();
                    }
                    user.remarkExtension.put(key, value);
                    if (0 == userStore.insertUser(user)) {
                        Log.e("IM_DEBUG", "Cache:db merge失败");
                        return false;

                    }
                    // 更新缓存
                    userCache.put(user.mOpenId, user);

                    // 通知通讯录变更
                    if (IMConstants.USER_AVAILABLE) {
                        UserNotifier.notifyAdded(user);
                    }

                } else {
                    if (user.remarkExtension == null) {
                        user.remarkExtension = new HashMap<String, String>();
                    }
                    if (user.remarkExtension.get(key) != null && user.remarkExtension.get(key).equals(value)) {
                        return false;
                    }

                    // The cached map changes before the store call, so it already holds the new
                    // value when serialized below.
                    user.remarkExtension.put(key, value);

                    ContentValues values = new ContentValues();
                    values.put("remarkExt", Utils.toJson(user.remarkExtension));

                    if (0 == userStore.updateUserByOpenId(openId, values)) {
                        Log.e("IM_DEBUG", "Cache:持久化到DB失败");
                        return false;
                    }
                    if (IMConstants.USER_AVAILABLE) {
                        UserNotifier.notifyChanged(user);
                    }
                }
                UserNotifier.notifyAliasChanged(user);

                return true;

            }
        } finally {
            lock.writeLock().unlock();
        }
        return false;
    }

	/**
	 * Empties the cache and clears cacheLoaded, so the next public call refills the cache from the
	 * store; the store itself is not touched.
	 */
	public void clear() {
		try {
			lock.writeLock().lock();
			if (userCache != null) {
				userCache.clear();
			}
			cacheLoaded = false;
		} finally {
			lock.writeLock().unlock();
		}

	}

	/**
	 * Looks a user up by mobile, first by a linear scan of the cache and then in the store; a
	 * store hit is cached under its open id. A null or empty mobile returns null.
	 */
	public UserImpl queryUserByMobile(String mobile) {
		if(!TextUtils.isEmpty(mobile)){
			try {
				lock.writeLock().lock();

				if(ensureLoaded()){
					UserImpl user = findCachedByMobile(mobile);
					if(user != null){
						return user;
					}

					user = userStore.findUserByMobile(mobile);
					if(user != null){
						Log.i("UserCache", "user cache & db is out of sync in queryUserByMobile");
						userCache.put(user.openId(), user);
						return user;
					}
				}
			} finally {
				lock.writeLock().unlock();
			}
		}
		return null;

	}

	/**
	 * Merges users, copying only alias-related fields into known users. Unknown ids are cast to
	 * UserImpl, then cached and persisted whole, so a User of another implementation throws
	 * ClassCastException. Known users get alias, alias pinyin, remark sound and remark extension
	 * copied in without any tag or equality check, so every known record counts as changed.
	 * Returns the added users followed by the changed ones, or null for empty input or a bulk
	 * result of zero.
	 */
	public ArrayList<User> mergeUsers(List<User> users) {
		if (users != null && !users.isEmpty()) {
			try {
				lock.writeLock().lock();

				if (ensureLoaded()) {
					ArrayList<User> addedUsers = new ArrayList<User>();
					ArrayList<User> changedUsers = new ArrayList<User>();
					List<UserImpl> mergedRecords = new ArrayList<UserImpl>();

					for (User record : users) {
						if (record != null) {
							UserImpl user = getUserLocked(record.openId());
							if (user == null) {
								/**
								 * |-------New items-------|
								 */
								userCache.put(record.openId(), (UserImpl) record);
								// As in mergeUserRecords, the cache is filled here, before the
								// bulk write runs.
								addedUsers.add(record);

								// For db persistence
								mergedRecords.add((UserImpl) record);
							} else {
								/**
								 * |-------Changed items-------|
								 */
								user.mAlias = record.alias();
								user.mAliasPinyin = record.aliasPinyin();
								user.mRemarkSound = record.remarkSound();
								user.remarkExtension = record.remarkExtension();
								changedUsers.add(user);

								// For db persistence
								mergedRecords.add(user);
							}
						}
					}

					ArrayList<User> retUsers = new ArrayList<User>();
					if (mergedRecords.isEmpty()) {
						return retUsers;
					}

					if (userStore.bulkMerge(mergedRecords) > 0) {
						// Notify added users
						if (IMConstants.USER_AVAILABLE  && !addedUsers.isEmpty()) {
							UserNotifier.dispatchAdded(addedUsers);
						}

						// Notify changed users
						if (IMConstants.USER_AVAILABLE && !changedUsers.isEmpty()) {
							UserNotifier.onChanged(changedUsers);
						}
						retUsers.addAll(addedUsers);
						retUsers.addAll(changedUsers);
						// This alias dispatch is not gated by IMConstants.USER_AVAILABLE and
						// covers added and changed users alike.
						UserNotifier.dispatchAliasChanged(retUsers);
						return retUsers;
					} else {
						return null;
					}
				}
			} finally {
				lock.writeLock().unlock();
			}
		}
		return null;
	}

    /**
     * Same shape as updateAlias, for the remark sound field: an unknown id creates a user holding
     * only the id and the sound, an unchanged value returns false, and notifyAliasChanged fires on
     * success.
     */
    public boolean updateRemarkSound(long openId, String remarkSound) {
        if(openId > 0){
            try {
                lock.writeLock().lock();

                if (ensureLoaded()) {
                    UserImpl user = getUserLocked(openId);
                    if (user == null) {
                        // 构造数据
                        user = new UserImpl();
                        user.mOpenId = openId;
                        user.mRemarkSound = remarkSound;

                        // 持久化
                        if (0 == userStore.insertUser(user)) {
                            Log.e("IM_DEBUG", "Cache:db merge失败");
                            return false;
                        }
                        // 更新缓存
                        userCache.put(user.mOpenId, user);

                        // 通知通讯录变更
                        if (IMConstants.USER_AVAILABLE) {
                            UserNotifier.notifyAdded(user);
                        }
                    } else {
                        // 值一样，无需再设置db
                        if (TextUtils.equals(remarkSound, user.remarkSound())) {
                            Log.e("IM_DEBUG", "Cache:新旧值一样无需更新");
                            return false;
                        }
                        // 新值
                        ContentValues values = new ContentValues();
                        values.put("remarkSound", remarkSound);

                        // 更新DB
                        if (0 == userStore.updateUserByOpenId(openId, values)) {
                            Log.e("IM_DEBUG", "Cache:持久化到DB失败");
                            return false;
                        }
                        // 更新缓存
                        user.mRemarkSound = remarkSound;

                        // 通知通讯录变更
                        if (IMConstants.USER_AVAILABLE) {
                            UserNotifier.notifyChanged(user);
                        }
                    }

                    UserNotifier.notifyAliasChanged(user);
                    return true;
                }
            } finally {
                lock.writeLock().unlock();
            }
        }
        return false;
    }

    /**
     * Single lookup; ids of zero or below return null. It takes the write lock because a hit
     * reorders the map and a miss inserts into it.
     */
    public UserImpl queryUserById(long openId){
        if(openId > 0){
            try{
                lock.writeLock().lock();
                if(ensureLoaded()){
                    return getUserLocked(openId);
                }
            } finally {
                lock.writeLock().unlock();
            }
        }
        return null;
    }



    /**
     * Resolves each non-null id through the cache, falling back to the store. Ids found nowhere
     * are dropped, so the result may be shorter than the input and its positions may not match.
     * Duplicate ids yield the same object more than once.
     */
    public List<UserImpl> queryUsersById(List<Long> openIds) {
        if(openIds != null && !openIds.isEmpty()){
            try{
                lock.writeLock().lock();
                if(ensureLoaded()){
                    List<UserImpl> retUsers = new ArrayList<>();
                    for(Long openId : openIds){
                        if(openId != null){
                            UserImpl user = getUserLocked(openId);
                            if(user != null){
                                retUsers.add(user);
                            }
                        }
                    }
                    return retUsers;
                }
            } finally {
                lock.writeLock().unlock();
            }
        }
        return null;
    }

    /**
     * For each mobile, scans the cache and then asks the store; store hits are cached and misses
     * are left out of the result. Each cache scan is linear over up to 512 entries, so n mobiles
     * cost up to n × 512 comparisons.
     */
    public List<UserImpl> queryUsersByMobiles(List<String> mobileList) {
        if(mobileList != null && !mobileList.isEmpty()){
            try{
                lock.writeLock().lock();
                if(ensureLoaded()){
                    List<UserImpl> retUsers = new ArrayList<>();
                    for(String mobile : mobileList){
                        UserImpl user = findCachedByMobile(mobile);
                        if(user != null){
                            retUsers.add(user);
                            continue;
                        }

                        user = userStore.findUserByMobile(mobile);
                        if(user != null){
                            Log.i("UserCache", "user cache & db is out of sync in queryUserByMobiles");
                            userCache.put(user.openId(), user);
                            retUsers.add(user);
                        }
                    }
                    return retUsers;
                }
            } finally {
                lock.writeLock().unlock();
            }
        }
        return null;
    }

}
