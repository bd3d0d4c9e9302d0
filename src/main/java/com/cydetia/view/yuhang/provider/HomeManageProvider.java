package com.cydetia.view.yuhang.provider;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.mobile.esn.model.common.MReturnData;

/**
 * 个人房屋管理的数据提供者接口
 */
public interface HomeManageProvider {

    /**
     * 查询个人房屋认证结果
     * 
     * @param communityId  所属社区
     * @return 一个 MReturnData<String> 实例对象
     * @throws AppException
     */
    public MReturnData<String> queryHomeBindResult(String communityId) throws AppException;

}
