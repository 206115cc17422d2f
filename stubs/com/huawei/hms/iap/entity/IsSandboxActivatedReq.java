/* Stand-in for HMS (not served by any registry here; billing is not rebuilt): the sandbox query. */
package com.huawei.hms.iap.entity;

public class IsSandboxActivatedReq {
}
