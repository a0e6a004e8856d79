/*
 * Visitor over content models: each method receives one concrete content type plus a
 * caller-supplied argument of type D and returns an R, so a single implementation can handle every
 * listed type without casts.
 */
package unnamed;

public interface ContentVisitor<R, D> {
    R visitShapeGroupContent(ShapeGroupContent t, D d);

    R visitEllipseContent(EllipseContent t, D d);

    R visitRectangleContent(RectangleContent t, D d);

    R visitClassDescriptor(ClassDescriptor t, D d);

    R visitGradientFillContent(GradientFillContent t, D d);

    R visitShapeStrokeContent(ShapeStrokeContent t, D d);

    R visitShapeFillContent(ShapeFillContent t, D d);

    R visitListDataSource(ListDataSource t, D d);

    R visitChildDataProvider(ChildDataProvider t, D d);

    R visitTextContent(TextContent t, D d);

    R visitModuleDescriptor(ModuleDescriptor t, D d);

    R visitMergePathsContent(MergePathsContent t, D d);

    R visitShapeContent(ShapeContent t, D d);
}
