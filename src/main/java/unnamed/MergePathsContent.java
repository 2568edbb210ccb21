/*
 * Combines the paths of the shapes before it in a content list into one Path. absorbContents moves
 * those PathContents out of the list into children, and setContents forwards to them. getPath
 * rebuilds resultPath on every call, either by appending all child paths or by joining them with a
 * Path.op boolean operation that the merge mode selects.
 */
package unnamed;

import android.annotation.TargetApi;
import android.graphics.Path;
import android.os.Build;

import com.airbnb.lottie.model.content.MergePaths;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

@TargetApi(Build.VERSION_CODES.KITKAT)
public class MergePathsContent implements PathContent, GreedyContent {
  private final Path firstPath = new Path();
  private final Path restPath = new Path();
  private final Path resultPath = new Path();
  private final String name;
  private final MergePaths mergePaths;
  private final List<PathContent> children = new ArrayList<>();

  /**
   * Path.op needs API 19, so on older releases construction fails rather than the first getPath
   * call.
   */
  public MergePathsContent(MergePaths mergePaths) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
      throw new IllegalStateException("Merge paths are not supported pre-KitKat.");
    }

    this.name = mergePaths.getName();
    this.mergePaths = mergePaths;
  }

  private void mergeChildren() {
    // Merge mode only appends each child path, with no boolean operation, so overlapping areas are
    // kept as they are.
    for (int i = 0; i < children.size(); i++) {
      resultPath.addPath(children.get(i).getPath());
    }
  }

  @TargetApi(Build.VERSION_CODES.KITKAT)
  private void combinePaths(Path.Op op) {
    // All children after the first are collected into restPath, then combined with the
    // first child's path using the given operation.
    restPath.reset();
    firstPath.reset();
    // A ContentGroup child adds each of its own paths after transforming it by the group's matrix,
    // rather than one combined path.
    for (int i = children.size() - 1; i >= 1; i--) {
      PathContent content = children.get(i);
      if (content instanceof ContentGroup) {
        ContentGroup pathGroup = (ContentGroup) content;
        List<PathContent> paths = pathGroup.getPathList();
        for (int j = paths.size() - 1; j >= 0; j--) {
          Path path = paths.get(j).getPath();
          path.transform(pathGroup.getTransformationMatrix());
          restPath.addPath(path);
        }
      } else {
        restPath.addPath(content.getPath());
      }
    }

    // children.get(0) needs at least one absorbed child. Because absorbContents walks backwards,
    // index 0 is the content directly before this node in the list.
    PathContent lastContent = children.get(0);
    if (lastContent instanceof ContentGroup) {
      ContentGroup pathGroup = (ContentGroup) lastContent;
      List<PathContent> paths = pathGroup.getPathList();
      for (int j = 0; j < paths.size(); j++) {
        Path path = paths.get(j).getPath();
        path.transform(pathGroup.getTransformationMatrix());
        firstPath.addPath(path);
      }
    } else {
      firstPath.set(lastContent.getPath());
    }
    // For Subtract, REVERSE_DIFFERENCE removes firstPath from restPath, so the shape nearest this
    // node is cut out of the shapes before it.
    resultPath.op(firstPath, restPath, op);
  }

  @Override public void setContents(List<Content> contentsBefore, List<Content> contentsAfter) {
    for (int i = 0; i < children.size(); i++) {
      children.get(i).setContents(contentsBefore, contentsAfter);
    }
  }

  @Override public void absorbContents(ListIterator<Content> contents) {
    // Move contents to the start of the subgroup.
    while (contents.hasPrevious() && contents.previous() != this) {
    }
    // Remove each of the PathContents above the subgroup.
    while (contents.hasPrevious()) {
      Content content;
      content = contents.previous();
      // Only PathContent entries are taken; other contents stay in the list. remove() deletes the
      // entry just returned by previous(), so the list no longer holds it.
      if (content instanceof PathContent) {
        children.add((PathContent) content);
        contents.remove();
      }
    }
  }

  @Override public String getName() {
    return name;
  }

  @Override public Path getPath() {
    // resultPath is reused and reset on each call, so callers always get the same Path object,
    // refilled from the children's current paths.
    resultPath.reset();
    switch(mergePaths.getMode()) {
      case Merge:
        mergeChildren();
        break;
      case Add:
        combinePaths(Path.Op.UNION);
        break;
      case Subtract:
        combinePaths(Path.Op.REVERSE_DIFFERENCE);
        break;
      case Intersect:
        combinePaths(Path.Op.INTERSECT);
        break;
      case ExcludeIntersections:
        combinePaths(Path.Op.XOR);
        break;
    }
    return resultPath;
  }
}
