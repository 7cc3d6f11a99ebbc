/*
 * Finds a VideoElement by name by walking an element tree depth-first. It returns the first match
 * in child order, or null. Group, list and row children come from traversal helpers that pair each
 * child with its own elevation key, and that key is passed down. Wrapper, stack, container and
 * tabs children keep the parent's elevation.
 */
package video.view

import app.qrcode.DispatchHolder
import elevation.ElevationKey
import model.ContainerElement
import model.Element
import model.GroupElement
import model.ListElement
import model.RowElement
import model.StackElement
import model.TabsElement
import model.VideoElement
import model.WrapperElement
import traversal.groupChildren
import traversal.listChildren
import traversal.rowChildren
import traversal.wrapperChildren

class VideoSearcher(private val videoViewMapper: DispatchHolder) {

    companion object {
        fun findVideo(element: Element, targetName: String, parentElevation: ElevationKey): VideoElement?
        = when {
            // A video with another name yields null, and its contents are not searched.
            element is VideoElement -> if (element.name == targetName) element else null
            element is GroupElement -> groupChildren(element, parentElevation).firstNotNullOfOrNull { (it, elevation) ->
                findVideo(it.resolve(), targetName, elevation)
            }
            element is ListElement -> listChildren(element, parentElevation).firstNotNullOfOrNull { (it, elevation) ->
                findVideo(it.resolve(), targetName, elevation)
            }
            element is WrapperElement -> wrapperChildren(element).firstNotNullOfOrNull { findVideo(it.resolve(), targetName, parentElevation) }
            element is RowElement -> rowChildren(element, parentElevation).firstNotNullOfOrNull { (it, elevation) ->
                findVideo(it.resolve(), targetName, elevation)
            }
            element is StackElement -> element.items.firstNotNullOfOrNull { findVideo(it.child.resolve(), targetName, parentElevation) }
            // A container whose children list is null yields null.
            element is ContainerElement -> element.children?.firstNotNullOfOrNull { findVideo(it.resolve(), targetName, parentElevation) }
            // A tab without a child is skipped instead of ending the search.
            element is TabsElement -> element.tabs.firstNotNullOfOrNull { findVideo(it.child?.resolve() ?: return@firstNotNullOfOrNull null, targetName, parentElevation) }
            else -> null
        }
    }
}
