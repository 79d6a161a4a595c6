/*
 * Holds the one FirebaseContext that the Func classes read through the static field. createContext
 * replaces it on each call, and dispose releases and clears it.
 */
package com.mellero.anes.firebase;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

/**
 * 与Flash端通信的扩展
 */
public class FirebaseExtension implements FREExtension {

    public static FirebaseContext context;

    //扩展程序开始会调用该函数
    @Override
    public void initialize() {
    }

    //结束会调用该函数
    @Override
    public void dispose() {
        if (context == null) {
            return;
        }
        context.dispose();
        context = null;
    }

    //每次从as创建扩展上下文的时候都会调用该函数
    @Override
    public FREContext createContext(String contextType) {
        // Any earlier context is overwritten without being disposed.
        context = new FirebaseContext();
        return context;
    }
}
