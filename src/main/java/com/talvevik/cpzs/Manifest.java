/*
 * Exposes the app's custom permission name as a string constant in a nested class.
 */
package com.talvevik.cpzs;

public  final class Manifest {
	
	//这个权限用于进行消息推送的广播
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.talvevik.cpzs.permission.JPUSH_MESSAGE";
    }
    
}
