package com.zk.common.guard.innerinvoke;

import org.springframework.stereotype.Component;

/**
 * license校验的内部调用入口（由LicenseCheckBiz注入）
 */
@Component
public class LicenseCheckInnerInvoke {
}
