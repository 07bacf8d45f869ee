package org.garrobex;

import java.io.IOException;

/**
 * IOException to indicate a request has been cancelled.
 */
public class CancelledException extends IOException {

}
