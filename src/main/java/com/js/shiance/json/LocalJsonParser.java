/*
 * Converts between JSON text and Java objects with a shared Gson from GsonFactory, and checks
 * server replies for a success flag. json2Bean and json2List build a runtime generic type,
 * ObjectWrap<clazz> or ListWrap<clazz>, with type or listType, so Gson can fill the wrapper's
 * typed contents. On a syntax error they return an empty wrapper with code 61440 instead of
 * throwing. The two writers return null for null input.
 */
package com.js.shiance.json;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LocalJsonParser {

	/**
	 * Returns true only when the reply parses as a JSON object whose success is true and whose
	 * resultCode equals YES, ignoring case. For example {"success":true,"resultCode":"yes"}
	 * passes, while null, non-JSON text or success false give false.
	 */
	public boolean isCommitSuccess(String response) {
		if (response != null) {
			// A reply starting with "<" still goes on to the JSON parse below, where it fails and
			// false is returned.
			if (response.trim().startsWith("<")) {
				new ErrorBean(100000, "session 过期");
			}
			JSONObject alJson = null;
			try {
				alJson = new JSONObject(response);
			} catch (JSONException e) {
				new ErrorBean(61440, "不是json串");
				return false;
			}
			// A missing success field reads as false, so such replies fail.
			boolean boot = alJson.optBoolean("success");
			if (boot) {
				String success = alJson.optString("resultCode");
				if ("YES".equalsIgnoreCase(success)) {
					return true;
				}
			}
		}
		return false;
	}
	public <T> String list2Json(List<T> alJson) {

		if(alJson==null){
			return null;
		}
		Type listJsonType = new TypeToken<List<T>>() {
		}.getType();
		Gson gson = GsonFactory.getGson();
		String json = gson.toJson(alJson, listJsonType);
		return json;
	}
	
	public <T> String bean2Json(T t) {

		if(t==null){
			return null;
		}
		Type listJsonType = new TypeToken<T>() {
		}.getType();
		Gson gson = GsonFactory.getGson();
		String json = gson.toJson(t, listJsonType);
		return json;
	}

	public <T> ObjectWrap<T> json2Bean(String response, Class<T> clazz) {
		Gson gson = GsonFactory.getGson();
		// Builds ObjectWrap<clazz> at runtime, because clazz is only known as a Class object; Gson
		// then reads the wrapped value as clazz rather than as a generic map.
		Type beanwrap = type(ObjectWrap.class, clazz);

		ObjectWrap<T> object = null;
		try {
			object = gson.fromJson(response, beanwrap);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			object = new ObjectWrap<>();
			object.setCode(61440);
		}
		return object;
	}

	/**
	 * Minimal ParameterizedType with no owner type; type(ObjectWrap.class, String.class) describes
	 * ObjectWrap<String>.
	 */
	public <T> ParameterizedType type(final Class<T> raw, final Type... args) {
		return new ParameterizedType() {
			public Type getRawType() {
				return raw;
			}
			public Type[] getActualTypeArguments() {
				return args;
			}
			public Type getOwnerType() {
				return null;
			}
		};
	}

	public <T> ListWrap<T> json2List(String response, Class<T> clazz) {
		Gson gson = GsonFactory.getGson();
		Type listStringType = listType(ListWrap.class, clazz);
		ListWrap<T> listWrap = null;
		try {
			listWrap = gson.fromJson(response, listStringType);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			listWrap = new ListWrap<>();
			listWrap.setCode(61440);
		}
		return listWrap;
	}

	/**
	 * Same construction as type; json2List uses it to describe ListWrap<clazz>.
	 */
	public <T> ParameterizedType listType(final Class<T> raw, final Type... args) {
		return new ParameterizedType() {
			public Type getRawType() {
				return raw;
			}
			public Type[] getActualTypeArguments() {
				return args;
			}
			public Type getOwnerType() {
				return null;
			}
		};
	}
}
