/*
 * Builds the list delegates for emergency contact items. Each delegate pairs a binding factory, a
 * type check on the item, a binder and an inflater source.
 */
package unnamed

internal fun headerDelegate(): AdapterDelegate<List<EmergencyContactItem>> = BindingListAdapterDelegate(
    HeaderBindingFactory,
    { item, _, _ -> item is EmergencyContactItem.Header },
    HeaderBinder,
    HeaderInflater,
)

internal fun contactDelegate(): AdapterDelegate<List<EmergencyContactItem>> = BindingListAdapterDelegate(
    ContactBindingFactory,
    { item, _, _ -> item is EmergencyContactItem.Contact },
    ContactBinder,
    ContactInflater,
)

/**
 * This delegate builds a new AddButtonBinder on each call, so every delegate holds its own click
 * callback.
 */
internal fun addButtonDelegate(
    onAddButtonClicked: () -> Unit,
): AdapterDelegate<List<EmergencyContactItem>> = BindingListAdapterDelegate(
    AddButtonBindingFactory,
    { item, _, _ -> item is EmergencyContactItem.AddButton },
    AddButtonBinder(
        onAddButtonClicked = onAddButtonClicked,
    ),
    AddButtonInflater,
)
