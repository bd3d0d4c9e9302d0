package com.cydetia.view.main.provider;

import android.content.Context;

/**
 * 数据提供者工厂: HTTP providers and the local stores.
 */
public class ProviderFactory {

}
