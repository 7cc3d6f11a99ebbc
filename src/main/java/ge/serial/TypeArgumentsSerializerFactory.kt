/*
 * Provides a SerializerFactory whose buildSerializer always throws NullPointerException, whatever
 * arguments it receives.
 */
package ge.serial

import serializers.Serializer

class TypeArgumentsSerializerFactory : SerializerFactory() {

    override fun buildSerializer(typeArgumentsSerializers: List<*>): Serializer {
        throw NullPointerException()
    }

}
