// Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: fills each @ViewInject
// field of a holder with the view of its id found under a root view.
package com.lidroid.xutils;

import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.lang.reflect.Field;

public class ViewUtils {

	public static void inject(Object handler, View view) {
		for (Class<?> t = handler.getClass(); t != null && t != Object.class; t = t.getSuperclass()) {
			for (Field f : t.getDeclaredFields()) {
				ViewInject inject = f.getAnnotation(ViewInject.class);
				if (inject != null) {
					try {
						f.setAccessible(true);
						f.set(handler, view.findViewById(inject.value()));
					} catch (IllegalAccessException e) {
						throw new RuntimeException(e);
					}
				}
			}
		}
	}
}
