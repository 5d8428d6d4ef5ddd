package com.alibaba.wukong.im;

import android.text.TextUtils;

import com.alibaba.wukong.im.utils.Utils;
import com.selrovel.protocol.upload.j;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

abstract class UploadTaskBase {

	protected final String key;
	protected final j uploadInfo;

	public UploadTaskBase(String key, j uploadInfo) {
		this.key = key;
		this.uploadInfo = uploadInfo;
	}

	/**
	 * parse from a string to an upload request
	 */
	public static j parseJob(String job) {
		if (!TextUtils.isEmpty(job)) {
			List<String> segments = new ArrayList<String>(12);
			int cursor = 0;
			while (true) {
				int index = job.indexOf('\u0001', cursor);
				if (index == -1) {
					break;
				}
				segments.add(job.substring(cursor, index));
				cursor = index + 1;
			}
			/**
			 * 必须是序列化之后的字段数量
			 */
			if (segments.size() >= 14) {
				j request = new j();
				request.a(segments.get(0));
				request.b(segments.get(1));
				request.c(segments.get(2));
				request.d(segments.get(3));
				request.a(Utils.toInt(segments.get(4)));
				request.b(Utils.toInt(segments.get(5)));
				request.a(Utils.toLong(segments.get(6)));
				request.e(segments.get(7));
				request.a("true".equals(segments.get(8)));
				request.b("true".equals(segments.get(9)));
				request.c("true".equals(segments.get(10)));
				request.d("true".equals(segments.get(11)));
				request.b(Utils.toLong(segments.get(12)));

				Map<String, String> params = Utils.fromJson(segments.get(13));
				if (params != null && !params.isEmpty()) {
					for (Map.Entry<String, String> entry : params.entrySet()) {
						request.a(entry.getKey(), entry.getValue());
					}
				}
				return request;
			}
		}
		return null;
	}

	/**
	 * 序列化上传序列化类
	 */
	public static String serialize(j request) {
		if (request == null) {
			return null;
		}
		StringBuilder builder = new StringBuilder(64);
		builder.append(request.a()).append('\u0001');
		builder.append(request.b()).append('\u0001');
		builder.append(request.c()).append('\u0001');
		builder.append(request.d()).append('\u0001');
		builder.append(request.e()).append('\u0001');
		builder.append(request.f()).append('\u0001');
		builder.append(request.g()).append('\u0001');
		builder.append(request.h()).append('\u0001');
		builder.append(request.i()).append('\u0001');
		builder.append(request.k()).append('\u0001');
		builder.append(request.l()).append('\u0001');
		builder.append(request.m()).append('\u0001');
		builder.append(request.o()).append('\u0001');

		// 自定义的参数转成json
		Map<String, String> params = request.n();
		if (params != null && !params.isEmpty()) {
			builder.append(Utils.toJson(request.n())).append(
					'\u0001');
		} else {
			builder.append("").append('\u0001');
		}
		return builder.toString();
	}

	/**
	 * 是否可断点续传
	 */
	public boolean isUploadable(j request) {
		return request != null && !TextUtils.isEmpty(request.c());
	}

}
