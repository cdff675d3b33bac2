package com.syledor.tapatalkpro.bean;

/**
 * A recommended user; the feed never fills these in.
 */
public final class UserBean {
}
