/*
 * Stand-in for the umeng update answer. The stand-in check never finds an update, so no instance
 * is ever handed out (the listener gets null with status 1).
 */
package com.umeng.update;

public class UpdateResponse {
}
