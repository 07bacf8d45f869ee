/*
 * Abstract class over the core Listener; subclasses supply its handler callback.
 */
package org.velraria;

import cn.shuzilm.core.Listener;

public abstract class ShuzilmListener implements Listener{
	
}
