/*
 * Response wrapper whose payload is a OneToOneTokenWrapper, decoded from a token request.
 */
package com.nj.baijiayun.module_public.helper.videoplay.res;

import com.nj.baijiayun.module_common.base.BaseResponse;
import com.nj.baijiayun.module_public.helper.videoplay.OneToOneTokenWrapper;

public class OneToOneTokenRes extends BaseResponse<OneToOneTokenWrapper> {
}
