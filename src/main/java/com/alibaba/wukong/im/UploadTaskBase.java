package com.alibaba.wukong.im;

import android.text.TextUtils;

import com.alibaba.wukong.im.utils.Utils;
import com.selrovel.protocol.upload.UploadRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

abstract class UploadTaskBase {

	protected final String key;
	protected final UploadRequest uploadInfo;

	public UploadTaskBase(String key, UploadRequest uploadInfo) {
		this.key = key;
		this.uploadInfo = uploadInfo;
	}

	/**
	 * parse from a string to an upload request
	 */
	public static UploadRequest parseJob(String job) {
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
				UploadRequest request = new UploadRequest();
				request.setId(nullIfLiteral(segments.get(0)));
				request.setTag(nullIfLiteral(segments.get(1)));
				request.setFilePath(segments.get(2));
				request.setMediaId(nullIfLiteral(segments.get(3)));
				request.setParts(Utils.toInt(segments.get(4)));
				request.setPartSize(Utils.toInt(segments.get(5)));
				request.setOffset(Utils.toLong(segments.get(6)));
				request.setMimeType(nullIfLiteral(segments.get(7)));
				request.setResumable("true".equals(segments.get(8)));
				request.setOverwrite("true".equals(segments.get(9)));
				request.setImage("true".equals(segments.get(10)));
				request.setDone("true".equals(segments.get(11)));
				request.setFileSize(Utils.toLong(segments.get(12)));

				Map<String, String> params = Utils.fromJson(segments.get(13));
				if (params != null && !params.isEmpty()) {
					for (Map.Entry<String, String> entry : params.entrySet()) {
						request.addParam(entry.getKey(), entry.getValue());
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
	public static String serialize(UploadRequest request) {
		if (request == null) {
			return null;
		}
		StringBuilder builder = new StringBuilder(64);
		builder.append(request.getId()).append('\u0001');
		builder.append(request.getTag()).append('\u0001');
		builder.append(request.getFilePath()).append('\u0001');
		builder.append(request.getMediaId()).append('\u0001');
		builder.append(request.getParts()).append('\u0001');
		builder.append(request.getPartSize()).append('\u0001');
		builder.append(request.getOffset()).append('\u0001');
		builder.append(request.getMimeType()).append('\u0001');
		builder.append(request.isResumable()).append('\u0001');
		builder.append(request.isOverwrite()).append('\u0001');
		builder.append(request.isImage()).append('\u0001');
		builder.append(request.isDone()).append('\u0001');
		builder.append(request.getFileSize()).append('\u0001');

		// 自定义的参数转成json
		Map<String, String> params = request.getParams();
		if (params != null && !params.isEmpty()) {
			builder.append(Utils.toJson(request.getParams())).append(
					'\u0001');
		} else {
			builder.append("").append('\u0001');
		}
		return builder.toString();
	}

	/**
	 * serialize writes a null field as the text "null"; read it back as null.
	 */
	private static String nullIfLiteral(String value) {
		return "null".equals(value) ? null : value;
	}

	/**
	 * 是否可断点续传
	 */
	public boolean isUploadable(UploadRequest request) {
		return request != null && !TextUtils.isEmpty(request.getFilePath());
	}

}
