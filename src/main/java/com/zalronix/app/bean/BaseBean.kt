/*
 * Declares BaseBean, a member-less interface that other types can implement.
 */
package com.zalronix.app.bean

interface BaseBean {
}
