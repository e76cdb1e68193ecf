/* Stand-in for the RongCloud IM SDK (IMLib), which no registry serves: the base of every message
 * content kept by the in-process IM stand-in. */
package io.rong.imlib.model;

public abstract class MessageContent {
}
