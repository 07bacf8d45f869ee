package org.garrobex;

/**
 * 请求头提供接口
 *
 */
public interface HeaderProvider {
}
