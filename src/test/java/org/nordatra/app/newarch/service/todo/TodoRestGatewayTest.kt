package org.nordatra.app.newarch.service.todo

import okhttp3.OkHttpClient
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.nordatra.app.newarch.model.todo.DayOfWeek
import org.nordatra.app.newarch.model.todo.GoalType
import org.nordatra.app.newarch.model.todo.TaskRepeat
import org.nordatra.app.newarch.service.todo.api.TodoApi
import org.nordatra.base.network.BaseParamsInterceptor
import org.nordatra.base.network.FmkApiAdapterFactory
import org.nordatra.network.ApiParamsProvider
import org.nordatra.network.HttpClientProvider

class TodoRestGatewayTest {

    private val server = MockWebServer().apply { start() }
    private val client = OkHttpClient()
    private val gateway = TodoRestGateway(
        FmkApiAdapterFactory(
            BaseParamsInterceptor(object : ApiParamsProvider { override fun getParams() = emptyMap<String, String>() }),
            object : HttpClientProvider {
                override fun get() = client
                override fun getWithoutFailedRequestInterceptor() = client
            }
        ).createAdapter(TodoApi::class.java, { server.url("/").toString() })
    )

    @After
    fun tearDown() = server.shutdown()

    private fun answer(result: String) =
        server.enqueue(MockResponse().setBody("""{"error":0,"ts":"1","result":$result}"""))

    @Test
    fun tasksAndGoalsAreReadFromTheServerForms() {
        answer("""{"tasks":[{"id":7,"reward":"3.9","title":"Read","activeFrom":"2024-05-06","repeat":"week","dayRepeat":[1,7]}],
            "goals":[{"id":2,"requiredPoints":40,"title":"Bike","type":"first","currentProgress":"12.5"}]}""")

        val result = gateway.getTasksAndGoals(listOf(GoalType.FIRST, GoalType.SIMPLE), "15").blockingGet()

        val task = result.tasks.single()
        assertEquals(3, task.reward)
        assertEquals(TaskRepeat.WEEK, task.repeat)
        assertEquals(listOf(DayOfWeek.MONDAY, DayOfWeek.SUNDAY), task.dayRepeat)
        assertEquals(12, result.goals.single().currentPoints)
        val url = server.takeRequest().requestUrl!!
        assertEquals(listOf("first", "simple"), url.queryParameterValues("goalTypes"))
        assertEquals("15", url.queryParameter("childId"))
    }

    @Test
    fun settingsTruncateRewardsAndTurnUnreadableOnesToZero() {
        answer("""{"colors":["#fff"],"icons":["star"],"rewards":["2.7","-1.5","many"],"goals":["50"]}""")

        val settings = gateway.getTaskSettings().blockingGet()

        assertEquals(listOf(2, -1, 0), settings.rewards)
        assertEquals(listOf(50), settings.goalsRequiredPoints)
    }

    @Test
    fun approvedCompletionIsNotSentToTheParent() {
        answer("true")

        gateway.sendTaskComplete(9, shouldApprove = true).blockingAwait()

        val body = server.takeRequest().body.readUtf8()
        assertTrue(body, body.contains("\"isSentToParent\":0") && body.contains("\"taskId\":9"))
    }
}
