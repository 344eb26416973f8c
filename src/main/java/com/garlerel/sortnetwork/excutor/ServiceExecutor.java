/*
 * Declares an empty class with no fields or methods.
 */
package com.garlerel.sortnetwork.excutor;

public class ServiceExecutor {

}
