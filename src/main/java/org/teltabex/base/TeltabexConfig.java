/*
 * Adds the user-tag server's host and path to the base configuration.
 */
package org.teltabex.base;

import app.config.BaseConfig;

public interface TeltabexConfig extends BaseConfig {

	String getUserTagServerHost();
	
	String getUserTagServerPath();
	
}
