/*
 * Collects navigation steps into a fixed array for a screen section to carry out. Each Builder
 * method checks its arguments, appends one Operation with an OpCode and a target section (plus a
 * view provider for the two view-control steps), and returns the builder for chaining. build
 * copies the gathered steps into a new OperationList, and execute builds one and hands it to the
 * current section's showPage. toString prints every non-null step with its index between begin and
 * end markers.
 */
package com.obrito.plugin;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

public final class OperationList {

    /**
     * Read directly by package code; holds the steps in the order the builder added them. toString
     * treats a null array as an empty list.
     */
    final Operation[] operations;
    private OperationList(Operation[] operations) {
        this.operations = operations;
    }

    @Override
    public String toString() {
        StringBuilder buffer = new StringBuilder();
        Formatter formatter = new Formatter(buffer, Locale.US);
        buffer.append("Begin Operation List\n");
        // A null array counts as zero steps, so the output is then just the two markers.
        int count = operations != null ? operations.length : 0;
        for (int index = 0; index < count; index++) {
            Operation operation = operations[index];
            // Null slots are skipped but still use up their index, so the printed numbering can
            // have gaps.
            if (operation != null)
                formatter.format("[%d] %s", index, operation.toString());
        }
        // For backTo(A) then toSection(B) the whole text is "Begin Operation List\n[0] Op: BACK
        // Section: A\n[1] Op: TO_SECTION Section: B\nEnd Operation List\n.."; the line break after
        // each step comes from Operation.toString.
        buffer.append("End Operation List\n..");
        return buffer.toString();
    }

    /**
     * Mutable, unsynchronized collector. Each add method throws IllegalArgumentException on a null
     * section, and on a null view provider where one is needed, before adding anything, so a
     * failed call leaves the list unchanged.
     */
    public static final class Builder {
        private final List<Operation> operations = new ArrayList<>();

        public Builder backTo(FlowType section) {
            if (section == null)
                throw new IllegalArgumentException("ViewSection can not be null");
            operations.add(new Operation(OpCode.BACK, section, null, null));
            return this;
        }

        public Builder toViewControl(FlowType section, ViewProvider viewControl) {
            if (section == null)
                throw new IllegalArgumentException("ViewSection can not be null");
            if (viewControl == null)
                throw new IllegalArgumentException("ViewControl can not be null");
            operations.add(new Operation(OpCode.TO_VIEW_CONTROL, section, viewControl, null));
            return this;
        }

        public Builder toSection(FlowType section) {
            if (section == null)
                throw new IllegalArgumentException("ViewSection can not be null");
            operations.add(new Operation(OpCode.TO_SECTION, section, null, null));
            return this;
        }

        public Builder popToRoot(FlowType section) {
            if (section == null)
                throw new IllegalArgumentException("ViewSection can not be null");
            operations.add(new Operation(OpCode.POP_TO_ROOT, section, null, null));
            return this;
        }

        public Builder popAllThenViewControl(FlowType section, ViewProvider viewControl) {
            if (section == null)
                throw new IllegalArgumentException("ViewSection can not be null");
            if (viewControl == null)
                throw new IllegalArgumentException("ViewControl can not be null");
            operations.add(new Operation(OpCode.POP_ALL_THEN_VC, section, viewControl, null));
            return this;
        }

        public Builder popAll(FlowType section) {
            if (section == null)
                throw new IllegalArgumentException("ViewSection can not be null");
            operations.add(new Operation(OpCode.POP_ALL, section, null, null));
            return this;
        }

        /**
         * Builds from the steps gathered so far and keeps them in the builder, so calling execute
         * twice replays every step again, plus any added in between.
         */
        public void execute(SynchronyCore engine) {
            engine.getCurrentSection().showPage(build());
        }

        public OperationList build() {
            // toArray with an empty array returns a new array of exactly the list's size, so steps
            // added after build do not show up in a list already built.
            return new OperationList(operations.toArray(new Operation[0]));
        }
    }

    /**
     * One navigation step; only opCode must be non-null, and every Builder method passes a null
     * tag.
     */
    static final class Operation {
        final OpCode opCode;
        final FlowType section;
        final ViewProvider viewControl;
        final String tag;

        Operation(OpCode opCode, FlowType section, ViewProvider viewControl, String tag) {
            if (opCode == null)
                throw new IllegalArgumentException("OpCode can not be null");
            this.opCode = opCode;
            this.section = section;
            this.viewControl = viewControl;
            this.tag = tag;
        }

        @Override
        public String toString() {
            StringBuilder buffer = new StringBuilder();
            Formatter formatter = new Formatter(buffer, Locale.US);
            // The text starts with the op code's constant name and appends only the non-null
            // parts, e.g. "Op: TO_VIEW_CONTROL Section: S ViewControl: RewardsViewControl".
            formatter.format("Op: %s", opCode.name());
            if (section != null)
                formatter.format(" Section: %s", section);
            if (viewControl != null)
                formatter.format(" ViewControl: %s", viewControl.getClass().getSimpleName());
            if (tag != null)
                formatter.format(" Tag: %s", tag);
            // Each step ends its own line, which is why OperationList.toString adds no separator
            // between steps.
            buffer.append("\n");
            return buffer.toString();
        }
    }

    enum OpCode {
        BACK, TO_VIEW_CONTROL, TO_SECTION, POP_TO_TAG, POP_TO_ROOT, POP_ALL_THEN_VC, POP_ALL
    }
}
