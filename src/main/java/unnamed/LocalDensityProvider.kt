/*
 * Declares the composition locals for platform services and binds all of them from one Owner. Each
 * local is created with staticCompositionLocalOf and a default factory object. Compose calls that
 * factory only when the local is read with no provider above it. The defaults either return null,
 * for services that may be absent, or throw through failMissingLocal.
 * ProvideCommonCompositionLocals supplies every local from the owner, plus the separately passed
 * uriHandler, around the given content.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf

/**
 * Static locals do not track individual reads, so replacing a provided value recomposes the whole
 * subtree under the provider.
 */
val LocalAccessibilityManager = staticCompositionLocalOf(AccessibilityManagerDefault)

val LocalAutofill = staticCompositionLocalOf(AutofillDefault)

val LocalAutofillTree = staticCompositionLocalOf(AutofillTreeDefault)

val LocalClipboardManager = staticCompositionLocalOf(ClipboardManagerDefault)

val LocalDensity = staticCompositionLocalOf(DensityDefault)

val LocalFocusManager = staticCompositionLocalOf(FocusManagerDefault)

val LocalFontLoader = staticCompositionLocalOf(FontLoaderDefault)

val LocalFontFamilyResolver = staticCompositionLocalOf(FontFamilyResolverDefault)

val LocalHapticFeedback = staticCompositionLocalOf(HapticFeedbackDefault)

val LocalInputModeManager = staticCompositionLocalOf(InputModeManagerDefault)

val LocalLayoutDirection = staticCompositionLocalOf(LayoutDirectionDefault)

/**
 * Null defaults apply to LocalAccessibilityManager, LocalAutofill, LocalTextInputService,
 * LocalSoftwareKeyboardController and LocalPointerIconService, so readers of these must handle
 * null.
 */
val LocalTextInputService = staticCompositionLocalOf(TextInputServiceDefault)

val LocalSoftwareKeyboardController = staticCompositionLocalOf(SoftwareKeyboardControllerDefault)

val LocalTextToolbar = staticCompositionLocalOf(TextToolbarDefault)

val LocalUriHandler = staticCompositionLocalOf(UriHandlerDefault)

val LocalViewConfiguration = staticCompositionLocalOf(ViewConfigurationDefault)

val LocalWindowInfo = staticCompositionLocalOf(WindowInfoDefault)

val LocalPointerIconService = staticCompositionLocalOf(PointerIconServiceDefault)

@Composable
internal fun ProvideCommonCompositionLocals(
    owner: Owner,
    uriHandler: UriHandler,
    content: @Composable () -> Unit
) {
    // Every local gets a value here except LocalFontLoader and LocalFontFamilyResolver. Those two
    // use providesDefault: if an outer provider already set them, that value is kept and the
    // owner's is ignored.
    CompositionLocalProvider(
        LocalAccessibilityManager provides owner.accessibilityManager,
        LocalAutofill provides owner.autofill,
        LocalAutofillTree provides owner.autofillTree,
        LocalClipboardManager provides owner.clipboardManager,
        LocalDensity provides owner.density,
        LocalFocusManager provides owner.focusOwner,
        LocalFontLoader providesDefault owner.fontLoader,
        LocalFontFamilyResolver providesDefault owner.fontFamilyResolver,
        LocalHapticFeedback provides owner.hapticFeedBack,
        LocalInputModeManager provides owner.inputModeManager,
        LocalLayoutDirection provides owner.layoutDirection,
        LocalTextInputService provides owner.textInputService,
        LocalSoftwareKeyboardController provides owner.softwareKeyboardController,
        LocalTextToolbar provides owner.textToolbar,
        LocalUriHandler provides uriHandler,
        LocalViewConfiguration provides owner.viewConfiguration,
        LocalWindowInfo provides owner.windowInfo,
        LocalPointerIconService provides owner.pointerIconService,
        content = content
    )
}

/**
 * Helper function to manage fail to find locals at runtime. Make sure we throw
 * an IllegalStateException with the nicely formatted name of the local that was
 * not found.
 */
internal fun failMissingLocal(name: String): Nothing =
    error("CompositionLocal $name not present")
