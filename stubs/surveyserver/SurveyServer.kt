// Stand-in for the usage-survey server, which can't be had here: a local HTTP server on this
// machine that answers every request with 200 and records what it received.
package surveyserver

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList

class SurveyServer : AutoCloseable {
    data class Request(val method: String, val uri: String, val body: String)

    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    val requests: MutableList<Request> = CopyOnWriteArrayList()
    val url: String get() = "http://127.0.0.1:${server.address.port}/survey"

    init {
        server.createContext("/") { exchange ->
            val body = exchange.requestBody.readBytes().decodeToString()
            requests += Request(exchange.requestMethod, exchange.requestURI.toString(), body)
            exchange.sendResponseHeaders(200, -1)
            exchange.close()
        }
        server.start()
    }

    override fun close() = server.stop(0)
}
