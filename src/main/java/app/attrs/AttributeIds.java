package app.attrs;

// Defines an array of attribute IDs used for configuring view properties.
public abstract class AttributeIds {

    // Stores the IDs of the attributes.
    public static final int[] ATTRS = {16842948, 16842987, 16842993, 2130903599, 2130903600, 2130903601, 2130903602,
            2130903603, 2130903761, 2130904086, 2130904150, 2130904161};
}
