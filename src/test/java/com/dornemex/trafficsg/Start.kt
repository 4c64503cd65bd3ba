package com.dornemex.trafficsg

import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.dornemex.Host
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.net.ServerSocket
import java.net.Socket
import kotlin.system.exitProcess

/**
 * The program's start here: runs stubs/server.py with its sample data (or the data folder given as
 * -Dstart.data), points the three settings at it and starts the launcher under Robolectric twice,
 * the second time as a new process would, from what the first one cached. Prints what the screen shows.
 * `mvn -B -q test-compile exec:exec@start`
 */
object Start {
    @JvmStatic
    fun main(args: Array<String>) {
        val port = ServerSocket(0).use { it.localPort }
        val server = ProcessBuilder("python3", "stubs/server.py", "$port", *args).inheritIO().start()
        for (attempt in 1..50) if (runCatching { Socket("127.0.0.1", port).close() }.isSuccess) break else Thread.sleep(100)
        System.setProperty("lta.url", "http://127.0.0.1:$port/")
        System.setProperty("msia.url", "http://127.0.0.1:$port/msia/")
        System.setProperty("appnetwork.url", "http://127.0.0.1:$port")
        val result = JUnitCore.runClasses(Launch::class.java)
        result.failures.forEach { println(it.trace) }
        server.destroy()
        exitProcess(if (result.wasSuccessful()) 0 else 1)
    }

    @RunWith(RobolectricTestRunner::class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h1400dp", shadows = [Host.JavaMemoryChunks::class])
    class Launch {
        @Test
        fun start() = (1..2).forEach { launch(it) }

        private fun launch(run: Int) {
            Host.setUp()
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            Host.settle { shadowOf(activity).peekNextStartedActivity() != null }
            val list = activity.findViewById<RecyclerView>(R.id.listViewLanes)
            println("Start $run, screen: " + activity.title)
            (0 until list.childCount).forEach { println("  " + (list.getChildAt(it) as TextView).text) }
            val linked = DataMgr.shared.lanes.sumOf { lane -> lane.cameraPoints.count { it.camera.imageLink != "" } }
            println("Cameras with an image link: $linked")
            println("Startup screen: " + (shadowOf(activity).nextStartedActivity?.component?.shortClassName ?: "none"))
        }
    }
}
