package com.cydetia.view.main.service;

import android.content.Context;

/**
 * 服务工厂: each call gives a service bound to the context.
 */
public class ServiceFactory {

}
