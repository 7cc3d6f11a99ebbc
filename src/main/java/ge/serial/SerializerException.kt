/*
 * Signals a serialization failure as an IllegalArgumentException with the given message.
 */
package ge.serial

class SerializerException(msg: String) : IllegalArgumentException(msg)
