package com.miralor;

/**
 * An action run with a context (positive, cancel or show action of a prompt); true when it was handled.
 */
public interface ContextListener<T> {
	/**
	 * A true result means the action was handled.
	 */
	boolean accept(T t);
}
