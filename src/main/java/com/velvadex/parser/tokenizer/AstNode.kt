/*
 * Defines the parser's tree of parsed tokens: each node carries a character range from startIndex
 * to endIndex and optional left and right children, and is either an Error or a Value that turns
 * its literal into a CalculatorValue. The traversal helpers on the interface treat the tree as
 * ordered by source position, with left subtrees earlier in the input and right subtrees later.
 * binarySearch locates a character index by descending through that order. orderedLoop and
 * orderedSearch walk nodes in that same in-order sequence. Length units convert through 25.4 mm
 * per inch, and Foot and Inch add a Fraction or Inch right child into their totals.
 */
package com.velvadex.parser.tokenizer

import com.velvadex.parser.CalculatorValue
import com.velvadex.parser.OperatorType

sealed interface AstNode {
    val startIndex: Int
    val endIndex: Int
    val leftNode: AstNode?
    val rightNode: AstNode?

    // Error nodes have no meaningful range of their own, so both subtrees are searched.
    fun binarySearch(index: Int): AstNode? = when (this) {
        is AstNode.Error -> {
            // The left subtree is tried first, and the right subtree is searched only when the
            // left yields null or is absent.
            leftNode?.binarySearch(index)
                ?: rightNode?.binarySearch(index)
        }

        else -> when {
            // An index before this node's range goes left: for a node spanning 4..6, index 2
            // descends left, 9 descends right and 5 returns this node. A missing child on the
            // chosen side yields null.
            index < this.startIndex -> leftNode?.binarySearch(index)
            index > this.endIndex -> rightNode?.binarySearch(index)
            else -> this
        }
    }

    /**
     * Follows leftNode links iteratively until a node has none, so a node without a left child
     * returns itself.
     */
    fun leftMostNode(): AstNode {
        var current: AstNode = this

        while (true) {
            val leftNode: AstNode = current.leftNode ?: return current
            current = leftNode
        }
    }

    fun rightMostNode(): AstNode {
        var current: AstNode = this

        while (true) {
            val rightNode: AstNode = current.rightNode ?: return current
            current = rightNode
        }
    }

    // In-order traversal; stops as soon as visit returns false.
    fun orderedLoop(
        visit: (AstNode) -> Boolean,
    ) {
        // An explicit stack replaces recursion: nodes are pushed while descending left, popped to
        // be visited, and then the walk continues into the popped node's right subtree.
        val stack = ArrayList<AstNode>()
        var current: AstNode? = this

        while (current != null || stack.isNotEmpty()) {
            while (current != null) {
                stack.add(current)
                current = current.leftNode
            }

            // The popped node is the leftmost node not yet visited, which gives in-order visiting.
            current = stack.removeAt(stack.lastIndex)

            val shouldContinue = visit(current)
            if (!shouldContinue) {
                break
            }

            current = current.rightNode
        }
    }

    /**
     * Uses the same in-order walk as orderedLoop, but returns the first node the predicate
     * accepts, or null after every node fails.
     */
    fun orderedSearch(predicate: (AstNode) -> Boolean): AstNode? {
        val stack = ArrayList<AstNode>()
        var current: AstNode? = this

        while (current != null || stack.isNotEmpty()) {
            while (current != null) {
                stack.add(current)
                current = current.leftNode
            }

            current = stack.removeAt(stack.lastIndex)

            val isValueMatchingPredicate = predicate(current)
            if (isValueMatchingPredicate) {
                return current
            }

            current = current.rightNode
        }

        return null
    }

    /**
     * binarySearch ignores the range of any node of this type and searches only its children.
     */
    sealed interface Error : AstNode

    class UnknownCharacters(
        override val startIndex: Int,
        override val endIndex: Int,
        override val leftNode: AstNode? = null,
        override val rightNode: AstNode? = null,
    ) : Error

    class UnexpectedCharacter(
        override val startIndex: Int,
        override val endIndex: Int,
        override val leftNode: AstNode? = null,
        override val rightNode: AstNode? = null,
    ) : Error

    /**
     * Both indices stay 0, because the setters are private and nothing in the class assigns them.
     */
    class PropagatedError(
        override val leftNode: AstNode?,
        override val rightNode: AstNode?,
    ) : Error {
        override var endIndex: Int = 0
            private set
        override var startIndex: Int = 0
            private set
    }

    class Incompatible(
        override val leftNode: Operator,
        override val rightNode: AstNode? = null,
    ) : Error {
        /**
         * The start comes from following leftNode links from this node, and the end comes from the
         * operator's own rightmost descendant, so the range of this node's rightNode is not
         * included.
         */
        override val startIndex = leftMostNode().startIndex
        override val endIndex = leftNode.rightMostNode().endIndex
    }

    class Fraction(
        override val value: Double,
        override val startIndex: Int,
        override val endIndex: Int,
        val hasIndicator: Boolean,
    ) : Value {
        /**
         * A fraction is taken as inches: 0.5 gives 12.7 mm.
         */
        override val calculatorValue: CalculatorValue = CalculatorValue.Inch(
            value = value,
            millimeters = value * 25.4,
        )
        /**
         * Fraction, Number and InchPowered are always leaves, since their child properties start
         * null and have private setters that are never used.
         */
        override var leftNode: AstNode? = null
            private set
        override var rightNode: AstNode? = null
            private set
    }

    class IncompleteFraction(
        override val startIndex: Int,
        override val endIndex: Int,
        override val leftNode: AstNode? = null,
        override val rightNode: AstNode? = null,
    ) : Error

    class ExpectedToBeValue(
        override val startIndex: Int,
        override val endIndex: Int,
        override val leftNode: AstNode? = null,
        override val rightNode: AstNode? = null,
    ) : Error

    class ExpectedOperator(
        override val startIndex: Int,
        override val endIndex: Int,
        override val leftNode: AstNode? = null,
        override val rightNode: AstNode? = null,
    ) : Error

    class ExpectedValueAfter(
        override val startIndex: Int,
        override val endIndex: Int,
        override val leftNode: AstNode? = null,
        override val rightNode: AstNode? = null,
    ) : Error

    sealed interface Value : AstNode {
        val value: Double
        val calculatorValue: CalculatorValue
    }

    /**
     * Unlike the unit nodes, an operator receives its value and CalculatorValue already computed,
     * and its operands are its children.
     */
    class Operator(
        val type: OperatorType,
        override val value: Double,
        override val calculatorValue: CalculatorValue,
        override val startIndex: Int,
        override val endIndex: Int,
        override val leftNode: AstNode?,
        override val rightNode: AstNode?,
    ) : Value

    class Number(
        override val value: Double,
        override val startIndex: Int,
        override val endIndex: Int,
    ) : Value {
        override val calculatorValue: CalculatorValue = CalculatorValue.Number(value)
        override var leftNode: AstNode? = null
            private set
        override var rightNode: AstNode? = null
            private set
    }

    class Millimeter(
        override val value: Double,
        override val startIndex: Int,
        override val endIndex: Int,
        override val leftNode: AstNode? = null,
        override val rightNode: AstNode? = null,
    ) : Value {
        /**
         * The conversion is recomputed on each access: 254 mm gives 10 inches.
         */
        override val calculatorValue: CalculatorValue
            get() = CalculatorValue.Inch(
                value = value / 25.4,
                millimeters = value,
            )
    }

    class Centimeter(
        override val value: Double,
        override val startIndex: Int,
        override val endIndex: Int,
        override val leftNode: AstNode? = null,
        override val rightNode: AstNode? = null,
    ) : Value {
        /**
         * Centimeters are scaled to millimeters first: 2.54 cm becomes 25.4 mm, which is 1 inch.
         */
        override val calculatorValue: CalculatorValue
            get() = CalculatorValue.Inch(
                value = value * 10.0 / 25.4,
                millimeters = value * 10.0,
            )
    }

    class Meter(
        override val value: Double,
        override val startIndex: Int,
        override val endIndex: Int,
        override val leftNode: AstNode? = null,
        override val rightNode: AstNode? = null,
    ) : Value {
        /**
         * 0.0254 m becomes 25.4 mm, which is 1 inch.
         */
        override val calculatorValue: CalculatorValue
            get() = CalculatorValue.Inch(
                value = value * 1000.0 / 25.4,
                millimeters = value * 1000.0,
            )
    }

    /**
     * As a data class, equality and copy cover every constructor property, including both
     * children.
     */
    data class Inch(
        override val value: Double,
        override val startIndex: Int,
        override val endIndex: Int,
        val hasIndicator: Boolean,
        val attachedToFoot: Boolean,
        override val leftNode: AstNode? = null,
        override val rightNode: AstNode? = null,
    ) : Value {
        /**
         * Only a Fraction right child is added: 3 with Fraction 0.5 gives 3.5 in and 88.9 mm. Any
         * other right child is ignored.
         */
        override val calculatorValue: CalculatorValue.Inch
            get() = when (val rightNode = rightNode) {
                is Fraction -> CalculatorValue.Inch(
                    value = value + rightNode.value,
                    millimeters = 25.4 * (value + rightNode.value),
                )

                else -> CalculatorValue.Inch(
                    value = value,
                    millimeters = value * 25.4,
                )
            }
    }

    class InchPowered(
        override val value: Double,
        override val startIndex: Int,
        override val endIndex: Int,
    ) : Value {
        /**
         * 645.16 is 25.4 squared, converting square inches to square millimeters: 2 gives 1290.32.
         */
        override val calculatorValue: CalculatorValue = CalculatorValue.InchesSquared(
            value,
            value * 645.16,
        )
        override var leftNode: AstNode? = null
            private set
        override var rightNode: AstNode? = null
            private set
    }

    data class Foot(
        override val value: Double,
        override val startIndex: Int,
        override val endIndex: Int,
        override val leftNode: AstNode? = null,
        override val rightNode: AstNode? = null,
    ) : Value {
        override val calculatorValue: CalculatorValue.Inch
            get() {
                // Feet are converted to inches first and the right child is then added: 1 ft with
                // an Inch of 3 holding a Fraction of 0.5 gives 12 + 3 + 0.5 = 15.5 in, or 393.7
                // mm.
                val inchesValue = when (val rightNode = rightNode) {
                    is Fraction -> value * 12.0 + rightNode.value
                    is Inch -> {
                        val inchesValue = rightNode.value
                        // Only a Fraction directly under the Inch counts, and anything deeper is
                        // ignored.
                        val fractionInches = (rightNode.rightNode as? Fraction)?.value ?: 0.0
                        fractionInches + (value * 12.0 + inchesValue)
                    }
                    else -> value * 12.0
                }
                return CalculatorValue.Inch(
                    value = inchesValue,
                    millimeters = 25.4 * inchesValue,
                )
            }
    }
}
