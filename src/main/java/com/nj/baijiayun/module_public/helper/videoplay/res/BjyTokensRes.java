/*
 * Response wrapper whose payload is a BjyTokenWrapperBean, the token data handed to video
 * playback.
 */
package com.nj.baijiayun.module_public.helper.videoplay.res;

import com.nj.baijiayun.module_common.base.BaseResponse;
import com.nj.baijiayun.module_public.helper.videoplay.BjyTokenWrapperBean;

public class BjyTokensRes extends BaseResponse<BjyTokenWrapperBean> {
}
