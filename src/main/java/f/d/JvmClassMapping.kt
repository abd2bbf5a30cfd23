/*
 * Returns the boxed Java class for a KClass. It reads the JVM class through
 * ClassBasedDeclarationContainer and swaps a primitive for its wrapper, matching on the
 * primitive's name.
 */
@file:JvmName("JvmClassMappingKt")

package f.d

import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.reflect.KClass
import java.lang.Double as JDouble
import java.lang.Integer as JInteger
import java.lang.Boolean as JBoolean
import java.lang.Float as JFloat
import java.lang.Long as JLong
import java.lang.Character as JCharacter
import java.lang.Void as JVoid
import java.lang.Byte as JByte
import java.lang.Short as JShort

/**
 * Int::class has the primitive int as its JVM class, named "int", so it yields java.lang.Integer.
 * String's class is not primitive and comes back unchanged. A primitive name outside the list
 * falls back to the class itself.
 */
@Suppress("UNCHECKED_CAST")
public val <T : Any> KClass<T>.javaObjectType: Class<T>
    get() = (this as ClassBasedDeclarationContainer).jClass.let { clazz ->
        if (!clazz.isPrimitive) clazz as Class<T>
        else when (clazz.name) {
            "double" -> JDouble::class.java
            "int" -> JInteger::class.java
            "boolean" -> JBoolean::class.java
            "float" -> JFloat::class.java
            "long" -> JLong::class.java
            "char" -> JCharacter::class.java
            "void" -> JVoid::class.java
            "byte" -> JByte::class.java
            "short" -> JShort::class.java
            else -> clazz
        } as Class<T>
    }
