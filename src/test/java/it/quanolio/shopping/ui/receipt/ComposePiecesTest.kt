/*
 * Renders single Compose pieces of the receipt screen inside PlainScreenActivity and checks what
 * they show or call back. show swaps the activity's content, and the rule's finders then look
 * nodes up by text or content description. The sign-in test instead reads the default config's
 * resolved values directly.
 */
package it.quanolio.shopping.ui.receipt

import android.graphics.Color
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import it.quanolio.shopping.AppTest
import it.quanolio.shopping.api.model.receipt.IncompleteScan
import it.quanolio.shopping.factory.strategies.signinbackground.DefaultSignInScreenConfig
import it.quanolio.shopping.ui.base.topbar.StatusbarConfig
import it.quanolio.shopping.ui.composables.theme.*
import it.quanolio.shopping.ui.plain.PlainScreenActivity
import org.junit.Assert.*
import org.junit.*
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class ComposePiecesTest : AppTest() {
    @get:Rule
    val rule = createAndroidComposeRule<PlainScreenActivity>()

    /**
     * setContent has to run on the UI thread. Each call replaces whatever the rule's activity
     * showed before.
     */
    private fun show(content: @Composable () -> Unit) = rule.runOnUiThread { rule.activity.setContent(content = content) }

    @Test
    fun signInConfigResolves() = DefaultSignInScreenConfig().run {
        assertNotNull(background)
        assertEquals(Color.BLACK, plainTextColor)
        assertEquals(StatusbarConfig.StatusIconsColor.LIGHT, statusBarIconColor)
        assertEquals(mallColors.action, emailButtonConfig.textColor)
    }

    @Test
    fun theReceiptDialogShowsItsHeadingDescriptionAndCheckIcon() {
        show {
            ComposableSingletonsReceiptScannerActivityKt.dialogText()
            ComposableSingletonsReceiptScannerActivityKt.checkIcon()
        }
        rule.onNodeWithText("Scan your receipts").assertExists()
        rule.onNodeWithText(app.getString(2131951936)).assertExists()
        rule.onNodeWithContentDescription(app.getString(2131952155)).assertExists()
    }

    @Test
    fun theScanInfoShowsTheAmountAndItsButtonCallsBack() {
        var clicked = false
        // The last argument is the button's callback; it sets clicked so the test can see that it
        // ran.
        show { ProvideScanInfoView(IncompleteScan(1, 1, Date(), 12.5f), listOf("Milk"), { clicked = true }) }
        // 12.5f has to appear with two decimals, as 12.50.
        rule.onNodeWithText("12.50").assertExists()
        rule.onNodeWithText("Continue").performClick()
        assertTrue(clicked)
    }
}
