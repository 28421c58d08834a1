/*
 * Keeps two version strings per thread in ThreadLocal slots; the setters only write or clear them,
 * so each thread sees only what it set itself.
 */
package com.ai.bmg.common;

/**
 * BmgContext类
 * 当前线程上的领域扫描版本和租户实现扫描版本
 */
public class BmgContext {
    private static final ThreadLocal<String> domainScanVersion = new ThreadLocal<>();
    private static final ThreadLocal<String> tenantImplScanVersion = new ThreadLocal<>();

    /**
     * 设置当前线程的领域扫描版本
     * @param version 版本,null时清除
     */
    public static void setDomainScanVersion(String version) {
        // Passing null removes the slot instead of storing null, so a pooled thread does not carry
        // the value into its next task.
        if (null == version) {
            domainScanVersion.remove();
        } else {
            domainScanVersion.set(version);
        }
    }

    /**
     * 设置当前线程的租户实现扫描版本
     * @param version 版本,null时清除
     */
    public static void setTenantImplScanVersion(String version) {
        // Same null rule as for the domain version.
        if (null == version) {
            tenantImplScanVersion.remove();
        } else {
            tenantImplScanVersion.set(version);
        }
    }
}
