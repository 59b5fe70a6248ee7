/*
 * Declares EditMessage, a class with no members, properties or behavior.
 */
package com.zalronix.app.bean

class EditMessage {
}
