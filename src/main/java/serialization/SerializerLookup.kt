/*
 * Lets this package refer to serializers.SerializerLookup by the same name.
 */
package serialization

typealias SerializerLookup = serializers.SerializerLookup
