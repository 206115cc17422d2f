/* Stand-in for HMS (not served by any registry here; sign-in is not rebuilt): a signed-in HUAWEI ID. */
package com.huawei.hms.support.hwid.result;

/**
 * Holds nothing, unlike HMS's AuthHuaweiId, which carries the account's OpenID and tokens.
 */
public class AuthHuaweiId {
}
