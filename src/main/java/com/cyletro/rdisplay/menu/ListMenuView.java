/*
 * Turns menu list messages into a two-stage update. First, updateScreen copies each message's
 * entries and control-button settings into the shared Frame state. Then updateButtons,
 * updateListItems and bindListeners draw the views from that state alone. Both message handlers,
 * receiveRecord and onMessage, go through updateScreen and then invalidate the root view, while
 * rebindViews repeats only the drawing half after initViews has looked the views up again.
 * Standard-layout clicks go to ItemClickListener and ItemLongClickListener, which send user
 * actions through the host; in the VC layout this class binds only the root view, whose onClick
 * sends the action.
 */
package com.cyletro.rdisplay.menu;

import android.graphics.Paint;
import android.view.View;

import com.cyletro.rdisplay.BipCommunicator;
import com.cyletro.rdisplay.Presets;
import com.cyletro.rdisplay.R;
import com.cyletro.rdisplay.engine.menu.ItemRecordFive;
import com.cyletro.rdisplay.engine.menu.ItemRecordSeven;
import com.cyletro.rdisplay.engine.menu.ItemRecordSix;
import com.cyletro.rdisplay.engine.menu.MenuItem;
import com.cyletro.rdisplay.engine.menu.MenuListData;
import com.cyletro.rdisplay.engine.menu.OffsetItemRecord;
import com.cyletro.rdisplay.engine.messages.TmcdMenuRedrawListMessage;
import com.cyletro.rdisplay.engine.messages.TmcdMenuTypeChangedMessage;
import com.cyletro.rdisplay.listener.RecordListener;
import com.cyletro.rdisplay.model.Frame;
import com.cyletro.rdisplay.model.ScheduledEvent;
import com.cyletro.rdisplay.model.TextRecord;
import com.cyletro.rdisplay.util.DebugLog;
import com.cyletro.rdisplay.util.RecordUtils;
import com.cyletro.rdisplay.view.Button;
import com.cyletro.rdisplay.view.ListItem;
import com.cyletro.rdisplay.view.SimpleTextView;

/**
 * Shows a menu list in one of two layouts. The VC layout has six numbered lines and the whole view
 * is clickable. The standard layout has four lines plus up, down and back buttons. All drawing
 * reads from state, so rebindViews can redraw without a new menu message.
 */
public final class ListMenuView extends BaseScreen implements View.OnClickListener, RecordListener {

    /**
     * Shared screen data taken from the constructor: cells[0], cells[1] and cells[2] hold the up,
     * down and back button settings, events holds one entry per list line and label holds the
     * title. updateScreen writes it and the draw methods only read it.
     */
    private Frame                            state          = null;
    /**
     * Six in the VC layout, four otherwise. It bounds the line loop in updateScreen and is the
     * entry count above which the scroll arrows become active.
     */
    private int                              numLines;
    private boolean                          isVcLayout     = false;

    /**
     * One listener instance each serves every standard-layout button and line; both get this view
     * so they can reach host when a click arrives.
     */
    private View.OnClickListener             clickListener  = new ItemClickListener(this);
    private View.OnLongClickListener   longClickListener    = new ItemLongClickListener(this);

    private Button[]                         buttons;
    private ListItem[]                       listItems;
    private SimpleTextView                   titleView;


    public ListMenuView(final View rootView, final BipCommunicator host, final Frame state, final boolean isVC) {
        super(rootView, host);

        this.state = state;
        // isVcLayout and numLines must be set before initViews, which picks the view ids and array
        // sizes from the layout flag.
        isVcLayout = isVC;
        numLines = isVC ? 6 : 4;
        initViews();
    }


    /**
     * Fills state from one menu list and then draws it. It expects state.events to have at least
     * numLines entries, and menuList.items to have an entry for every line below both itemCount
     * and numLines; the line loop never reads items past itemCount.
     */
    private void updateScreen(MenuListData menuList) {
        // Debug information
        if (isVcLayout == true) {
            DebugLog.debug("ListMenu", "updateScreen: allCnt=" + menuList.flags);
            DebugLog.debug("ListMenu", "updateScreen: btnCnt=" + menuList.itemCount);
            DebugLog.debug("ListMenu", "updateScreen: currEntryIndex=" + menuList.itemHeight);
            DebugLog.debug("ListMenu", "updateScreen: firstEntryIndex=" + menuList.itemWidth);
        } else {
            DebugLog.debug("ListMenu", "menuSpecialFlag " + menuList.itemType);
            DebugLog.debug("ListMenu", "firstEntryIdx " + menuList.itemWidth);
            DebugLog.debug("ListMenu", "currEntryIdx " + menuList.itemHeight);
            DebugLog.debug("ListMenu", "buttonCnt " + menuList.itemCount);
            DebugLog.debug("ListMenu", "allEntriesCnt " + menuList.flags);
            DebugLog.debug("ListMenu", "listName " + RecordUtils.firstText(menuList.header));
            if (menuList.items != null) {
                for (MenuItem entry : menuList.items) {
                    DebugLog.debug("ListMenu", "menuButtonType " + entry.kind);
        } }	}
        // Control displays
        if (isVcLayout == false) {
            boolean isUpdate;
            // Control buttons exist only in the standard layout; their settings go into cells 0 to
            // 2, which updateButtons and bindListeners read by the same indexes.
            TextRecord upItem = state.cells[0];
            TextRecord downItem = state.cells[1];
            TextRecord backItem = state.cells[2];

            // menuList.flags is compared with the visible line count: with four lines, a value of
            // 4 leaves both arrows inactive and disabled, while 5 turns them on.
            if (menuList.flags <= numLines) {
                upItem.text = "controlleft_inactive";
                upItem.key = "button_arrowup_0";
                upItem.selected = false;
                downItem.text = "controlmiddle_inactive";
                downItem.key = "button_arrowdown_0";
                downItem.selected = false;
                isUpdate = false;
            } else {
                isUpdate = false;
                // Bit 0 of itemType only counts when the arrows are active: it switches the down
                // button to the controlmiddle_abc background and, through enabled below, makes it
                // long-clickable. Example: itemType 0x11 with 9 entries gives the abc background
                // and an ok icon on the back button.
                if ((menuList.itemType & 1) != 0) {
                    isUpdate = true; }

                upItem.text = "controlleft";
                upItem.key = "button_arrowup_1";
                upItem.selected = true;
                downItem.text = isUpdate ? "controlmiddle_abc" : "controlmiddle";
                downItem.key = "button_arrowdown_1";
                downItem.selected = true;
            }
            // Bit 0x10 of itemType swaps the back icon for the ok icon; it is tested whatever the
            // entry count, and the back button stays enabled either way.
            if ((menuList.itemType & 0x10) != 0) {
                backItem.key =  "button_ok_1";
            } else {
                backItem.key = "button_back_1";
            }
            backItem.selected = true;

            // width, height and flags become the three values passed to setCodes in updateButtons,
            // giving each control button its own fixed pair. enabled is read by bindListeners as
            // the long-click switch: never for up, always for back, and for down only when
            // isUpdate is true.
            upItem.width = 100;
            upItem.height = 101;
            upItem.flags = 0;
            upItem.enabled = false;
            downItem.width = 102;
            downItem.height = 103;
            downItem.flags = 0;
            downItem.enabled = isUpdate;
            backItem.width = 106;
            backItem.height = 107;
            backItem.flags = 0;
            backItem.enabled = true;
        }


        boolean isReplyUpdate;
        String menuLabel;
        ScheduledEvent[] eventLines;

        // Numbering and highlighting apply only in the VC layout and only when bit 1 of itemType
        // is set; in the standard layout isReplyUpdate is always false.
        isReplyUpdate = isVcLayout && ((menuList.itemType & 2) != 0);
        menuLabel = RecordUtils.firstText(menuList.header);
        eventLines = state.events;
        // Update menu items in view
        state.label = menuLabel;
        // Each of the numLines entries is reset first, so a line whose item is missing or has a
        // special code keeps only what reset() left instead of data from the previous menu.
        for (int i = 0; i < numLines; i++) {
            // Clear all
           eventLines[i].reset();

            // Create entries according to the order of MenuButtons
            if (i >= menuList.itemCount || Presets.isSpecialCode(menuList.items[i].id)) {
                // itemCount is tested before items[i] is read, so a short list never indexes past
                // its items. Skipped lines do not get the blank = false set at the end of the
                // loop.
                continue; }
            // Entries are numbered only in a numbered vc list
            eventLines[i].number = isReplyUpdate ?(i + 1) : -1;
            // itemId holds the item id so isAllowedCode can test it. The same id is copied to
            // statusCode further down.
            eventLines[i].itemId = menuList.items[i].id;

            // Only kinds 1, 2 and 3 use hasLink; there it decides selected, alone for kind 1 and
            // together with the item state for kinds 2 and 3.
            boolean hasLink = Presets.isAllowedCode(eventLines[i].itemId);
            // kind stores the item kind and must use the same numbers as the switch in
            // updateListItems, which picks the row style from it. Kinds not handled here are only
            // logged and keep whatever reset() left.
            switch (menuList.items[i].kind) {
                case 1:
                            eventLines[i].kind = 1;
                            eventLines[i].selected = hasLink;
                            eventLines[i].label = RecordUtils.firstText(menuList.items[i].labelText);
                break;
                case 3: {
                            // Kind 3 reads its state from pairItem.kind and is drawn as a radio
                            // button; kind 2 below reads listItem.value and is drawn as a
                            // checkbox. In both, selected needs hasLink and isTypeNotZeroOrOne,
                            // and checked comes from isTypeOneOrThree on the same state.
                            byte menuState = menuList.items[i].pairItem.kind;

                            eventLines[i].kind = 3;
                            eventLines[i].selected = hasLink &RecordUtils.isTypeNotZeroOrOne(menuState);
                            eventLines[i].checked = RecordUtils.isTypeOneOrThree(menuState);
                            eventLines[i].label = RecordUtils.firstText(menuList.items[i].labelText);
                } break;
                case 2: {
                            byte menuState = menuList.items[i].listItem.value;

                            eventLines[i].kind = 2;
                            eventLines[i].selected = hasLink &RecordUtils.isTypeNotZeroOrOne(menuState);
                            eventLines[i].checked = RecordUtils.isTypeOneOrThree(menuState);
                            eventLines[i].label = RecordUtils.firstText(menuList.items[i].labelText);
                } break;
                case 6: { // phone book entry
                                ItemRecordSix itemRecord = menuList.items[i].recordSix;
                            // The line shows a single text chosen by firstNonEmptyText from the
                            // label and value texts; the two texts are logged separately below.
                            String name = RecordUtils.firstNonEmptyText(itemRecord.labelText, itemRecord.valueText);

                            eventLines[i].kind = 6;
                            eventLines[i].selected = true;
                            eventLines[i].label = name;

                            DebugLog.verbose("ListMenu", "phbEntry.callerName " + RecordUtils.firstText(itemRecord.labelText));
                            DebugLog.verbose("ListMenu", "phbEntry.callerNumber " + RecordUtils.firstText(itemRecord.valueText));
                } break;
                case 5: {
                                ItemRecordFive itemRecord = menuList.items[i].recordFive;

                            eventLines[i].kind = 5;
                            eventLines[i].selected = true;
                            eventLines[i].label = RecordUtils.firstText(itemRecord.hintText);
                            eventLines[i].tag = RecordUtils.firstText(itemRecord.actionText);

                            // When the hint text is empty, the action text moves up into label and
                            // tag becomes empty, so updateListItems draws a single line. Example:
                            // hint "" and action "Call" give label "Call" and tag "".
                            if (eventLines[i].label.length() <= 0) {
                                eventLines[i].label = eventLines[i].tag;
                                eventLines[i].tag = "";
                }	}
                break;
                case 12: {
                                eventLines[i].kind = 12;
                            eventLines[i].label = RecordUtils.firstText(menuList.items[i].labelText);
                            // A missing valueItem leaves the row checked.
                            if (menuList.items[i].valueItem != null) {
                                // valueItem.value is narrowed to short before the state test.
                                eventLines[i].selected = RecordUtils.isTypeNotZeroOrOne((short) menuList.items[i].valueItem.value);
                            } else {
                                eventLines[i].selected = true;
                }	}
                break;
                case 7: {
                                ItemRecordSeven itemRecord = menuList.items[i].recordSeven;

                            eventLines[i].kind = 7;
                            eventLines[i].selected = true;
                            eventLines[i].label = RecordUtils.firstText(itemRecord.labelText);
                            eventLines[i].tag = RecordUtils.firstText(itemRecord.valueText);
                } break;
                case 9: { // TMCD_MBT_SMS_HEADER
                            // Kind 9 uses the formatted date and time of recordNine as its first
                            // line and smsHeaderText as its second; the same empty-label swap as
                            // kind 5 follows.
                            int menuState = menuList.items[i].recordNine.kind;
                            eventLines[i].kind = 9;
                            eventLines[i].selected =
                                    RecordUtils.isTypeNotZeroOrOne((short) menuState);
                            eventLines[i].label = RecordUtils.formatDateTime(menuList.items[i].recordNine);
                            eventLines[i].tag = RecordUtils.smsHeaderText(menuList.items[i].recordNine);
                            if (eventLines[i].label.length() <= 0) {
                                eventLines[i].label = eventLines[i].tag;
                                eventLines[i].tag = "";
                            }
                            DebugLog.debug("ListMenu", "TMCD_MBT_SMS_HEADER text " + RecordUtils.formatDateTime(menuList.items[i].recordNine));
                            DebugLog.debug("ListMenu", "TMCD_MBT_SMS_HEADER callerNumber " + RecordUtils.firstText(menuList.items[i].recordNine.labelText));
                            DebugLog.debug("ListMenu", "TMCD_MBT_SMS_HEADER senderName " + RecordUtils.firstText(menuList.items[i].recordNine.valueText));
                            DebugLog.debug("ListMenu", "TMCD_MBT_SMS_HEADER smsStatus " + menuList.items[i].recordNine.smsStatus);
                            DebugLog.debug("ListMenu", "TMCD_MBT_SMS_HEADER partsCount " + menuList.items[i].recordNine.partsCount);
                            DebugLog.debug("ListMenu", "TMCD_MBT_SMS_HEADER partNumber "  + menuList.items[i].recordNine.partNumber);
                } break;
                case 13:
                    eventLines[i].kind = 13;
                    eventLines[i].selected = RecordUtils.isTypeNotZeroOrOne((short) menuList.items[i].timedItem.kind);
                    // timestamp is handed on to setBluetoothEntry by updateListItems; no other
                    // kind sets it here.
                    eventLines[i].timestamp = menuList.items[i].timedItem.value;
                    eventLines[i].label = RecordUtils.firstText(menuList.items[i].labelText);
                break;
                case 14: { // TMCD_MBT_MEMOENTRY
                                    OffsetItemRecord itemRecord = menuList.items[i].offsetItem;
                                // typeA drives both selected and checked, as the state does for
                                // kinds 2 and 3, but without the hasLink test.
                                int type =  itemRecord.typeA;
                            eventLines[i].kind = 14;
                            eventLines[i].selected = RecordUtils.isTypeNotZeroOrOne((short)type);
                            eventLines[i].checked = RecordUtils.isTypeOneOrThree((short)type);
                            // richType carries typeB into the last argument of setDoubleLineText. The
                            // name switch below only feeds the log, so values other than 0 to 2
                            // are still passed on.
                            eventLines[i].richType = itemRecord.typeB; // rich type
                            String valueName = RecordUtils.firstText(itemRecord.textA);
                            String value = RecordUtils.firstText(itemRecord.textB);
                            eventLines[i].label = RecordUtils.firstText(menuList.items[i].labelText);
                            // tag is never empty here: texts "A" and "B" give "A (B)", and even
                            // two empty texts give " ()", so kind 14 is always drawn as a double
                            // line.
                            eventLines[i].tag = valueName + " (" + value + ")";
                            DebugLog.debug("ListMenu", "TMCD_MBT_MEMOENTRY menuButtonState " + itemRecord.typeA);
                            String typeName;
                            switch (itemRecord.typeB) {
                                case 0:
                                    typeName = "None";
                                    break;
                                case 1:
                                    typeName = "Checkbox";
                                    break;
                                case 2:
                                    typeName = "Radio";
                                    break;
                                default:
                                    typeName = "[Unknown]";
                            }
                            DebugLog.debug("ListMenu", "TMCD_MBT_MEMOENTRY rich " + itemRecord.typeB + ": " + typeName);
                            DebugLog.debug("ListMenu", "TMCD_MBT_MEMOENTRY owner " + itemRecord.typeC);
                            DebugLog.debug("ListMenu", "TMCD_MBT_MEMOENTRY notify " + itemRecord.typeD);
                            DebugLog.debug("ListMenu", "TMCD_MBT_MEMOENTRY millis " + itemRecord.startTime);
                            DebugLog.debug("ListMenu", "TMCD_MBT_MEMOENTRY bytes " + itemRecord.endTime);
                } break;
                default:	{
                            DebugLog.warn("ListMenu", "Unsupported MenuButtonType " + menuList.items[i].kind);
                }
            }
            if (isReplyUpdate && (i + menuList.itemWidth) == menuList.itemHeight) {
                eventLines[i].highlighted = true;
            } else {
                eventLines[i].highlighted = false;
            }
            // Filled lines are always marked blank false, which tells updateListItems to draw
            // them rather than clear them.
            eventLines[i].blank = false;
            // Every filled line gets the same 104 pair; in the standard layout updateListItems
            // passes width, height and flags to setCodes, and the VC layout never uses them.
            eventLines[i].width = 104;
            eventLines[i].height = 104;

            // Codes for engine
            eventLines[i].flags = menuList.items[i].id;

        }
        // Update views
        updateButtons();
        // These three calls only read state, in the same order rebindViews uses, so a later rebind
        // draws exactly what this update drew.
        updateListItems();
        bindListeners();
    }


    /**
     * Looks up the views for the current layout. rebindViews calls it again, so VC lines are cleared
     * and realigned on every refresh before updateListItems redraws them.
     */
    private void initViews() {
        // Each layout uses its own set of view ids; the arrays are rebuilt on every call, so views
        // found in an earlier call are not kept.
        if (isVcLayout) {
            titleView = rootView.findViewById(R.id.vc_menutitle);
            listItems = new ListItem[] {
                     rootView.findViewById(R.id.vc_bt_listitem00),
                     rootView.findViewById(R.id.vc_bt_listitem01),
                     rootView.findViewById(R.id.vc_bt_listitem02),
                     rootView.findViewById(R.id.vc_bt_listitem03),
                     rootView.findViewById(R.id.vc_bt_listitem04),
                     rootView.findViewById(R.id.vc_bt_listitem05)
            };
            // Left alignment is applied again after clear on each VC line.
            for (int i = 0; i < listItems.length; i++) {
                listItems[i].clear();
                listItems[i].setTextAlign(Paint.Align.LEFT);
            }
            // An empty array keeps buttons non-null for the VC layout, where updateButtons and
            // bindListeners skip it anyway.
            buttons = new Button[0];
            // In the VC layout the whole root view takes clicks and routes them to onClick in this
            // class.
            getRootView().setOnClickListener(this);
        } else {
            titleView = rootView.findViewById(R.id.lm_menutitle);
            listItems = new ListItem[] {
                    rootView.findViewById(R.id.lm_bt_listitem00),
                    rootView.findViewById(R.id.lm_bt_listitem01),
                    rootView.findViewById(R.id.lm_bt_listitem02),
                    rootView.findViewById(R.id.lm_bt_listitem03)
            };
            buttons = new Button[] {
                    rootView.findViewById(R.id.lm_bt_scrollup),
                    rootView.findViewById(R.id.lm_bt_scrolldown),
                    rootView.findViewById(R.id.lm_bt_back)
            };
            // Only the three control buttons are centered vertically; the four standard lines are
            // not changed here.
            for (Button b : buttons) {
                b.centerVertically();
            }
        }
    }


    /**
     * Copies cells 0 to 2 onto the up, down and back buttons: key is the icon, selected the
     * enabled state, text the background, and width, height and flags the codes. Nothing happens
     * in the VC layout.
     */
    private void updateButtons() {
        if (isVcLayout == false) {
            TextRecord upItem = state.cells[0];
            TextRecord downItem = state.cells[1];
            TextRecord backItem = state.cells[2];

            buttons[0].setLeftIconKey(upItem.key);
            buttons[0].setEnabled(upItem.selected);
            buttons[0].setBackgroundKey(upItem.text);
            buttons[0].setCodes(upItem.width, upItem.height, upItem.flags);

            buttons[1].setLeftIconKey(downItem.key);
            buttons[1].setEnabled(downItem.selected);
            buttons[1].setBackgroundKey(downItem.text);
            buttons[1].setCodes(downItem.width, downItem.height, downItem.flags);

            // The back button gets no background key from its cell; updateScreen never sets that
            // cell's text.
            buttons[2].setLeftIconKey(backItem.key);
            buttons[2].setEnabled(backItem.selected);
            buttons[2].setCodes(backItem.width, backItem.height, backItem.flags);
        }
    }


    private void bindListeners() {
        if (isVcLayout == false) {
            // buttons[i] pairs with state.cells[i], so the button array order must match the cell
            // order used in updateScreen.
            for (int i = 0; i < buttons.length; i++) {
                buttons[i].setOnClickListener(clickListener);
                buttons[i].setOnLongClickListener(longClickListener);
                // This must follow setOnLongClickListener, since Android makes a view
                // long-clickable when a long-click listener is set; the cell's enabled flag then
                // decides the final value.
                buttons[i].setLongClickable(state.cells[i].enabled);
            }
            // List lines get only the click listener, never a long-click one.
            for (ListItem l : listItems) {
                l.setOnClickListener(clickListener);
            }
        }
    }

    /**
     * Loops over all of state.events rather than numLines, so listItems needs at least as many
     * views as there are events. Each non-blank line is drawn by a setter chosen from kind.
     */
    private void updateListItems() {
        ScheduledEvent[] eventLines;
        eventLines = state.events;
        titleView.setText(state.label);
        for (int i = 0; i < eventLines.length; i++) {
            // Lines marked blank are cleared and get no index, highlight or codes.
            if (eventLines[i].blank == true) {
                listItems[i].clear();
            } else {
                // kind numbers must match the ones updateScreen writes; an unknown kind is only
                // logged and the line keeps its previous content, though index and codes are still
                // set below.
                switch (eventLines[i].kind) {
                    case 1:
                        listItems[i].setTextEntry(eventLines[i].selected, eventLines[i].label);
                        break;
                    case 2:
                        listItems[i].setCheckBoxEntry(eventLines[i].selected, eventLines[i].checked, eventLines[i].label);
                        break;
                    case 3:
                        listItems[i].setRadioButtonEntry(eventLines[i].selected, eventLines[i].checked, eventLines[i].label);
                        break;
                    case 5:
                        if (eventLines[i].tag.length() > 0) {
                            // Tag is the second line
                            listItems[i].setDoubleLineText(eventLines[i].selected, eventLines[i].label, eventLines[i].tag, 0);
                        } else {
                            listItems[i].setTextEntry(eventLines[i].selected, eventLines[i].label);
                        }
                        break;
                    case 6: // phone book entry
                        listItems[i].setTextEntry(eventLines[i].selected, eventLines[i].label);
                        break;
                    case 7:
                        listItems[i].setDoubleLineText(eventLines[i].selected, eventLines[i].label, eventLines[i].tag, 0);
                        break;
                    case 9: // TMCD_MBT_SMS_HEADER
                        if (eventLines[i].tag.length() > 0) {
                            listItems[i].setDoubleLineText(eventLines[i].selected, eventLines[i].label, eventLines[i].tag, 0);
                        } else {
                            listItems[i].setTextEntry(eventLines[i].selected, eventLines[i].label);
                        }
                        break;
                    case 12:
                        listItems[i].setTextEntry(eventLines[i].selected, eventLines[i].label);
                        break;
                    case 13:
                        listItems[i].setBluetoothEntry(eventLines[i].selected, eventLines[i].timestamp, eventLines[i].label);
                        break;
                    case 14: // TMCD_MBT_MEMOENTRY
                        listItems[i].setDoubleLineText(eventLines[i].selected, eventLines[i].label, eventLines[i].tag, eventLines[i].richType); // rich type
                        listItems[i].setChecked(eventLines[i].checked);
                        break;
                    default:
                        DebugLog.warn("ListMenu", "Unsupported MenuButtonType " + eventLines[i].kind);
                }
                // Codes for engine
                if (isVcLayout) {
                    // VC lines show the highlight but get no codes; standard lines get codes but
                    // no highlight.
                    listItems[i].setHighlighted(eventLines[i].highlighted);
                } else {
                    listItems[i].setCodes(eventLines[i].width, eventLines[i].height, eventLines[i].flags);
                }
                // updateScreen writes -1 here for filled lines outside a numbered VC list.
                listItems[i].setIndex(eventLines[i].number);
            }
            if (isVcLayout) {
                // Runs for every VC line, blank or not, after it has been drawn.
                listItems[i].disableTouch();
    }	}	}


    @Override
    public final void rebindViews() {
        // initViews runs first so the arrays point at the current views; the three draw calls then
        // rebuild the screen from state alone, and invalidate asks for a redraw.
        initViews();
        updateButtons();
        updateListItems();
        bindListeners();
        getRootView().invalidate();
    }


    /**
     * RecordListener implementation.
     */
    @Override
    public final void receiveRecord(TmcdMenuRedrawListMessage message) {
        // The redraw message carries the menu list directly; invalidate follows once state and
        // views are updated.
        updateScreen(message.getMenuList());
        getRootView().invalidate();
    }

    @Override
    public final void onMessage(TmcdMenuTypeChangedMessage message) {
        DebugLog.info("ListMenu", "TMCD_MT_LIST_CMD");
        // The type-changed message carries its list in typeThreeData, which goes through the same
        // updateScreen path.
        updateScreen(message.getMenu().typeThreeData);
        getRootView().invalidate();
    }


  /////////////////////////
  // OnClickListener implementation

    @Override
    public final void onClick(View view) {
        // Only the VC layout installs this class as a click listener on the root view. A tap
        // anywhere sends user action 3 with button id 0, whatever line was under it.
        if (isVcLayout == true) {
            host.sendUserAction((short)3, 0);
            DebugLog.info("ListMenu", "sendUserActionMessage: sent message with button id = 0");
    }	}
}
