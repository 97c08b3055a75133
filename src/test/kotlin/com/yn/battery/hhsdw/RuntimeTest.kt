/*
 * Checks runtime pieces below the UI. GuardedRule hands the caller's emitter and chain to its
 * Handler, returns Done.INSTANCE when the handler returns normally, and passes the suspended
 * marker through unchanged. ServiceProviderLoader must give new provider instances on each call
 * and exactly one exception handler. The main dispatcher its factory creates must run work only
 * when the main looper is idled, and then on that looper.
 */
package com.yn.battery.hhsdw

import android.os.Looper
import codegen.emit.Emitter
import codegen.emit.GuardedRule
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.internal.MainDispatcherFactory
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import runtime.Done
import runtime.chain.Next
import runtime.chain.Suspension
import runtime.func.ops.Handler
import unnamed.ServiceProviderLoader

class RuntimeTest : AppTest() {
    /**
     * A chain with no overrides, used only as the second argument to the rule.
     */
    private val next = object : Next<Done> {}

    @Test
    fun guardedRuleRunsTheHandlerWithTheCallersEmitter() {
        val emitted = mutableListOf<Any?>()
        val emitter = object : Emitter<Any?> {
            // Returns add's Boolean; the rule still turns that result into Done.
            override fun emit(node: Any?, chain: Next<in Done>): Any? = emitted.add(node)
        }
        val rule = GuardedRule<Any?>(Handler { e, n -> e.emit("node", n) })
        assertSame(Done.INSTANCE, rule.apply(emitter, next))
        assertEquals(listOf("node"), emitted)
        val suspending = GuardedRule<Any?>(Handler { _, _ -> Suspension.Markers.suspended() })
        assertSame(Suspension.Markers.suspended(), suspending.apply(emitter, next))
    }

    @InternalCoroutinesApi
    @Suppress("UNCHECKED_CAST")
    @Test
    fun providersAreFreshAndTheMainDispatcherRunsOnTheMainLooper() {
        // Two calls must yield different factory objects.
        val factory = ServiceProviderLoader.getMainDispatcherFactories().next() as MainDispatcherFactory
        assertNotSame(factory, ServiceProviderLoader.getMainDispatcherFactories().next())
        val handlers = ServiceProviderLoader.getExceptionHandlers() as Iterator<CoroutineExceptionHandler>
        assertEquals("AndroidExceptionPreHandler", handlers.next().javaClass.simpleName)
        assertFalse(handlers.hasNext())

        val dispatcher = factory.createDispatcher(emptyList())
        var ranOn: Looper? = null
        // GlobalScope.launch is not a child of runBlocking, so runBlocking returns at once. The
        // block waits on the main looper, which runs nothing until it is idled below.
        runBlocking(Dispatchers.IO) { kotlinx.coroutines.GlobalScope.launch(dispatcher) { ranOn = Looper.myLooper() } }
        assertEquals(null, ranOn)
        shadowOf(Looper.getMainLooper()).idle()
        assertSame(Looper.getMainLooper(), ranOn)
    }
}
