/*
 * Keeps saved accounts in an XML file whose UserInfo root holds User elements, each with a Name
 * attribute and a Token element holding the token text. readUserInfo parses the file, appends each
 * user to the users vector and picks the entry matching AccountManager's switch user name.
 * updateOrCreate then uses that vector to choose between rewriting the matching token in place and
 * replacing the file with one User built from the current user info. Both write paths serialize
 * the DOM through writeXml. getInstance gives one process-wide instance, and users is shared by
 * all its callers.
 */
package unnamed;

import com.draletro.core.datacenter.entity.LocalUserInfo;
import com.draletro.play.manager.AccountManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Objects;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class UserInfoStore {
    private static UserInfoStore instance = null;
    /**
     * Raw Vector of LocalUserInfo. updateTokenInFile replaces it, and readUserInfo appends to it.
     */
    public Vector users = new Vector();

    /**
     * Creates the instance lazily under the class lock, so concurrent first calls get the same
     * object.
     */
    public static UserInfoStore getInstance() {
        UserInfoStore userInfoStore;
        synchronized (UserInfoStore.class) {
            if (instance == null) {
                instance = new UserInfoStore();
            }
            userInfoStore = instance;
        }
        return userInfoStore;
    }

    private void updateTokenInFile(String path) throws IOException, ParserConfigurationException, SAXException {
        Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse("file://" + path);
        NodeList elementsByTagName = document.getDocumentElement().getElementsByTagName("User");
        // Empties the in-memory list and refills it from the parsed file.
        this.users = new Vector();
        for (int i = 0; i < elementsByTagName.getLength(); i++) {
            Element element = (Element) elementsByTagName.item(i);
            // Entries built here carry only the name, not the token.
            LocalUserInfo fileUserInfo = new LocalUserInfo();
            fileUserInfo.setName(element.getAttribute("Name"));
            this.users.add(fileUserInfo);
            // Every User whose Name equals the switch user name gets its Token text replaced with
            // the current user's token. Each such User needs a Token element with a text child, or
            // item(0) or getFirstChild yields null and the call throws.
            if (element.getAttribute("Name").equals(AccountManager.getInstance().getSwitchUserName())) {
                element.getElementsByTagName("Token").item(0).getFirstChild().setNodeValue(AccountManager.getInstance().getUserInfo().getToken());
            }
        }
        try {
            // The whole document is written back over the same path. Write errors are printed and
            // not rethrown.
            FileOutputStream fileOutputStream = new FileOutputStream(path);
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fileOutputStream);
            writeXml(document, outputStreamWriter, "gb2312");
            outputStreamWriter.close();
            fileOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the transformer's encoding output property to the given name and writes the DOM to the
     * writer. The writer is left open for the caller to close, and transformer errors are printed
     * and swallowed.
     */
    public static void writeXml(Document document, Writer writer, String encoding) {
        try {
            DOMSource source = new DOMSource(document);
            StreamResult streamResult = new StreamResult(writer);
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty("encoding", encoding);
            transformer.transform(source, streamResult);
        } catch (TransformerConfigurationException e) {
            e.printStackTrace();
        } catch (TransformerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each call appends to users, so repeated reads add duplicates. Returns the matching user when
     * a session name is set, or null when none matches, and otherwise the last User in the file.
     * Returns null when the file has no User.
     */
    public LocalUserInfo readUserInfo(String path) throws IOException, ParserConfigurationException, SAXException {
        // Every User up to the one returned needs a Token element with a text child.
        NodeList elementsByTagName = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse("file://" + path).getDocumentElement().getElementsByTagName("User");
        LocalUserInfo localUserInfo = null;
        for (int i = 0; i < elementsByTagName.getLength(); i++) {
            Element element = (Element) elementsByTagName.item(i);
            localUserInfo = new LocalUserInfo();
            localUserInfo.setName(element.getAttribute("Name"));
            localUserInfo.setToken(element.getElementsByTagName("Token").item(0).getFirstChild().getNodeValue());
            this.users.add(localUserInfo);
            // Stop at the entry of the signed-in user
            if (!(AccountManager.getInstance().getSwitchUserName() == null || AccountManager.getInstance().getSwitchUserName().isEmpty() || !element.getAttribute("Name").equals(AccountManager.getInstance().getSwitchUserName()))) {
                return localUserInfo;
            }
        }
        String switchUserName = AccountManager.getInstance().getSwitchUserName();
        if (switchUserName != null && !switchUserName.isEmpty()) {
            return null;
        }
        return localUserInfo;
    }

    /**
     * Compares the switch user name with each entry using Objects.equals, so a null name matches
     * an entry with a null name, and only the first match counts. A match with an existing file
     * rewrites the token in place. A match with a missing file, or no match at all, replaces the
     * file. users must first be filled by readUserInfo, or every call takes the create path.
     */
    public void updateOrCreate(String path) {
        boolean updated = false;
        for (int i = 0; i < this.users.size(); i++) {
            if (Objects.equals(AccountManager.getInstance().getSwitchUserName(), ((LocalUserInfo) this.users.get(i)).getName())) {
                if (new File(path).exists()) {
                    try {
                        updateTokenInFile(path);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Set even when updateTokenInFile throws, so a failed update does not fall
                    // back to creating the file.
                    updated = true;
                }
                break;
            }
        }
        if (!updated) {
            createUserFile(path);
        }
    }

    /**
     * Builds a new document with one User from AccountManager's current user info and writes it
     * over the path, so any other User entries are lost. The name comes from getUserInfo, not from
     * the switch user name used for matching.
     */
    public void createUserFile(String path) {
        DocumentBuilder documentBuilder;
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            documentBuilder = factory.newDocumentBuilder();
        } catch (Exception e) {
            documentBuilder = null;
        }
        Document document = documentBuilder.newDocument();
        Element rootElement = document.createElement("UserInfo");
        document.appendChild(rootElement);
        Element userElement = document.createElement("User");
        userElement.setAttribute("Name", AccountManager.getInstance().getUserInfo().getName());
        rootElement.appendChild(userElement);
        Element tokenElement = document.createElement("Token");
        userElement.appendChild(tokenElement);
        tokenElement.appendChild(document.createTextNode(AccountManager.getInstance().getUserInfo().getToken()));
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(path);
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fileOutputStream);
            writeXml(document, outputStreamWriter, "gb2312");
            outputStreamWriter.close();
            fileOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
